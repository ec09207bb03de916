/*
 * Changes the engineer's phone number in two steps. Tapping verifyCodeBtn checks the new number
 * and either requests an SMS code or, while ManagerOfNormal still limits that number, only
 * restarts the countdown. After a successful send the callback calls updateData(1), which records
 * the limit and starts a TimerThread whose messages TimerHandler turns into button text. The
 * title's right view submits the old number, new number and code; on success the callback stores
 * the returned login record, sets isFreshAccount and closes the page. phoneStr is shared: the send
 * path sets it and updateData reads it when recording the limit.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

/**
 * 修改手机号: INTENT_DATA 为原手机号. 验证码发到新号码 (101, type "4"), 再以 127 提交
 * oldPhone、newPhone、verifyCode; 成功后 "map" 存为登录记录并关闭.
 */
public class ENG1SetPhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static key shared by the limit check, the limit record and the TimerThread, so all three
	 * refer to the same countdown.
	 */
	static String keyVerify;
	EditText phoneNumber;
	EditText verifyCode;
	Button verifyCodeBtn;
	private TextView smsInfo;
	private String oldPhone;
	private String phoneStr;
	private TimerThread timerThread;
	private UserInterface userInterface;
	private ReturnCallBack callBack = null;
	/**
	 * Created with the activity so it already exists when any TimerThread starts.
	 */
	private Handler handler = new TimerHandler(this);

	@Override
	public void findViews() {
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);
		smsInfo = (TextView) findViewById(R.id.smsInfo);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Passing this as the right-view listener is what routes the submit tap to onClick as
		// title_right_view.
		initTitle(finishBaseActivity, this, null, "提交", "修改手机号");
		oldPhone = getIntent().getStringExtra("INTENT_DATA");
		smsInfo.setText("当前手机号" + ToolOfString.getShowPhone(oldPhone));
		keyVerify = UserInterface.getInterfaceKey(UserInterface.TYPE_UPDATE_ENGINEERPHONE, null);
		userInterface = new UserInterface();
		// Built without an engineer bean.
		callBack = new ReturnCallBack(this, null);
	}

	@Override
	public void setActions() {
		verifyCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right_view:
				phoneStr = phoneNumber.getText().toString().trim();
				// The number is checked first and the code second; each failure shows a dialog and
				// sends nothing.
				if (!ToolOfString.matchMobile(phoneStr)) {
					showEnsureDialog(null, null, R.string.tip_phone);
					return;
				}
				String verifyCodeStr = verifyCode.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCodeStr)) {
					showEnsureDialog(null, null, "请输入短信验证码");
					return;
				}
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setOldPhone(oldPhone);
				basePostBean.setNewPhone(phoneStr);
				basePostBean.setVerifyCode(verifyCodeStr);
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_UPDATE_ENGINEERPHONE, basePostBean);
				break;
			case R.id.verifyCodeBtn:
				phoneStr = phoneNumber.getText().toString().trim();
				if (!ToolOfString.matchMobile(phoneStr)) {
					showEnsureDialog(null, null, R.string.tip_phone);
				} else if (!ManagerOfNormal.checkVerifyLimit(this, keyVerify, phoneStr)) {
					// 仍在冷却: 只重启倒计时
					if (timerThread != null) {
						// The old thread is cancelled first so only one countdown writes to the
						// button.
						timerThread.cancel();
					}
					timerThread = new TimerThread(keyVerify, handler, this);
					timerThread.start();
				} else {
					BasePostBean basePostBean1 = new BasePostBean();
					basePostBean1.setType("4");
					basePostBean1.setPhone(phoneStr);
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE, basePostBean1);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_e1setphone);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer posts to the handler once the page is gone.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Integer 参数: 验证码已发送, 记录发送限制并开始倒计时.
	 */
	@Override
	public void updateData(Object... data) {
		super.updateData(data);
		// Only an Integer first argument counts as "code sent", which the callback passes as 1;
		// calls without arguments just run the base behaviour.
		if (data != null && data.length > 0 && data[0] instanceof Integer) {
			// The limit is recorded only after the server accepted the send, so a failed send
			// starts no cooldown.
			ManagerOfNormal.saveVerifyLimit(this, keyVerify, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
			}
			timerThread = new TimerThread(keyVerify, handler, this);
			timerThread.start();
			smsInfo.setText("验证码已发送到" + ToolOfString.getShowPhone(phoneStr));
		}
	}

	/**
	 * Turns countdown messages into button text on the main thread; what 1 carries the seconds
	 * left as a Long.
	 */
	static class TimerHandler extends Handler {
		final ENG1SetPhoneActivity activity;

		TimerHandler(ENG1SetPhoneActivity a) {
			activity = a;
		}

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				long s = (Long) msg.obj;
				// For example s = 60 gives "60秒重发", and s = 0 restores "发送验证码".
				activity.verifyCodeBtn.setText(s > 0 ? s + "秒重发" : "发送验证码");
			}
			super.handleMessage(msg);
		}
	}

	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean) {
			super(baseActivity, userBean);
			userdbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
			progressTypes.add(UserInterface.TYPE_UPDATE_ENGINEERPHONE);
		}

		@Override
		public void onFailure(Integer resultCode, String desc, int requestType) {
			super.onFailure(resultCode, desc, requestType);
			// Holds requestNum at 0 so the count never goes negative after failures.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean dbXBEnginerBean, Object object, int requestType) {
			// 新的登录记录
			if (requestType == UserInterface.TYPE_UPDATE_ENGINEERPHONE && object != null && baseNetBean.getResultCode() == 0) {
				// Uses the same key as the login pages, so the record returned for the new number
				// takes the place of the stored login.
				String keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
				userdbManager.saveSimpleData(keyLogin,
						BaseResponseBean.jsonGetString((JSONObject) object, "map"));
			}
		}

		@Override
		public void onLoading(long total, long current, int requestType) {
		}

		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object object,
								  String msg, int requestType, String localPath) {
			// Both request types share this check: missing data or a non-zero code shows the
			// server's description.
			if (object != null && baseNetBean.getResultCode() == 0) {
				if (requestType == UserInterface.TYPE_SMS_VERIFYCODE) {
					baseActivity.updateData(1);
				} else if (requestType == UserInterface.TYPE_UPDATE_ENGINEERPHONE) {
					// The static flag inherited from BaseActivity is set so other pages can see
					// that the account changed.
					ENG1SetPhoneActivity.isFreshAccount = true;
					baseActivity.showMgs("手机号修改成功");
					baseActivity.finish();
				}
			} else {
				baseActivity.showMgs(baseNetBean.getDesc());
			}
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}
	}
}
