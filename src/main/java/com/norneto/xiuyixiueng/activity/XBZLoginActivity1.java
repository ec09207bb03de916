/*
 * Logs an engineer in with an SMS code. Tapping verifyCodeBtn checks the number and either
 * requests a code or, while ManagerOfNormal still limits that number, only restarts the countdown;
 * a successful send makes the callback call updateData(1), which records the limit and starts a
 * TimerThread that TimerHandler turns into button text. The login button submits phone, code, mode
 * and type; on success the callback stores the returned "map" as the login record, sets
 * isFreshAccount and closes the page. The terms link opens WebActivity with this page's
 * INTENT_DATA, and the password link swaps to XBZLoginActivity. phoneStr is shared: both taps set
 * it and updateData reads it.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

/**
 * 验证码登录: 101 (type "2") 发送验证码, 102 以 phone、verifyCode、mode "1" 登录;
 * 成功后 "map" 存为登录记录. INTENT_DATA 为服务条款地址.
 */
public class XBZLoginActivity1 extends BaseActivity implements View.OnClickListener {
	/**
	 * Static key for the send limit and the countdown, built from the SMS type and "2", the same
	 * type the send request uses.
	 */
	static String keyVerify;
	EditText phone;
	EditText verifyCode;
	Button verifyCodeBtn;
	private View login;
	private View tiaok;
	private View loginPassword;
	private String phoneStr;
	private TimerThread timerThread;
	private UserInterface userInterface;
	private ReturnCallBack callBack = null;
	private Handler handler = new TimerHandler(this);

	@Override
	public void findViews() {
		phone = (EditText) findViewById(R.id.page_login_phone);
		verifyCode = (EditText) findViewById(R.id.verifyCode);
		verifyCodeBtn = (Button) findViewById(R.id.verifyCodeBtn);
		login = findViewById(R.id.login);
		tiaok = findViewById(R.id.page_login_tk);
		loginPassword = findViewById(R.id.page_login_password);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "验证码登录");
		keyVerify = UserInterface.getInterfaceKey(UserInterface.TYPE_SMS_VERIFYCODE, "2");
		userInterface = new UserInterface();
		callBack = new ReturnCallBack(this, null);
	}

	@Override
	public void setActions() {
		verifyCodeBtn.setOnClickListener(this);
		login.setOnClickListener(this);
		tiaok.setOnClickListener(this);
		loginPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.login:
				phoneStr = phone.getText().toString().trim();
				// The number is checked before the code; each failure shows a dialog and sends
				// nothing.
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
				basePostBean.setPhone(phoneStr);
				basePostBean.setVerifyCode(verifyCodeStr);
				basePostBean.setMode("1");
				// Login also carries type "2", matching the type used when the code was sent.
				basePostBean.setType("2");
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_ENGINEER_LOGIN, basePostBean);
				break;
			case R.id.verifyCodeBtn:
				phoneStr = phone.getText().toString().trim();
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
					basePostBean1.setType("2");
					basePostBean1.setPhone(phoneStr);
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE, basePostBean1);
				}
				break;
			case R.id.page_login_tk:
				intent = new Intent();
				intent.setClass(this, WebActivity.class);
				// This page's own INTENT_DATA is passed on unchanged as the address WebActivity
				// shows.
				intent.putExtra("INTENT_DATA", getIntent().getStringExtra("INTENT_DATA"));
				startActivity(intent);
				break;
			case R.id.page_login_password:
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
				// Closing this page keeps the two login pages from stacking.
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xbz_login1);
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
		// Only an Integer first argument counts as "code sent"; the callback passes 1.
		if (data != null && data.length > 0 && data[0] instanceof Integer) {
			// Recorded only after the server accepted the send, so a failed send starts no
			// cooldown.
			ManagerOfNormal.saveVerifyLimit(this, keyVerify, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
			}
			timerThread = new TimerThread(keyVerify, handler, this);
			timerThread.start();
		}
	}

	static class TimerHandler extends Handler {
		final XBZLoginActivity1 activity;

		TimerHandler(XBZLoginActivity1 a) {
			activity = a;
		}

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				long s = (Long) msg.obj;
				// For example s = 45 gives "45秒重发", and s = 0 restores "发送验证码".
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
			progressTypes.add(UserInterface.TYPE_ENGINEER_LOGIN);
		}

		@Override
		public void onFailure(Integer resultCode, String desc, int requestType) {
			super.onFailure(resultCode, desc, requestType);
			if (requestNum <= 0) {
				// Holds requestNum at 0 so the count never goes negative after failures.
				requestNum = 0;
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean dbXBEnginerBean, Object object, int requestType) {
			// 登录记录
			if (requestType == UserInterface.TYPE_ENGINEER_LOGIN && object != null && baseNetBean.getResultCode() == 0) {
				// The key matches the one the phone-change page writes, so every login path
				// replaces the same stored record.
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
								  String text, int requestType, String localPath) {
			// Missing data or a non-zero code shows the server's description for either request
			// type.
			if (object != null && baseNetBean.getResultCode() == 0) {
				if (requestType == UserInterface.TYPE_SMS_VERIFYCODE) {
					baseActivity.updateData(1);
				} else if (requestType == UserInterface.TYPE_ENGINEER_LOGIN) {
					// A successful login shows no message; the static flag is set and the page
					// closes.
					XBZLoginActivity1.isFreshAccount = true;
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
