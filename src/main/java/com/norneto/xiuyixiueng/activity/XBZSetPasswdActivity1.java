/*
 * Resets the password for a phone number passed in as INTENT_DATA, using an SMS or voice
 * verification code instead of the old password. init closes the screen unless the number passes
 * matchMobile. Code requests (type "3") go through checkVerifyLimit and then a TYPE_SMS_VERIFYCODE
 * request. A successful one makes ReturnCallBack call updateData(1), which restarts TimerThread
 * and shows the masked number in smsInfo. Submitting sends the code and new password as
 * TYPE_CHANGE_PASSWD, and on success the user is logged out and sent back to FrameActivity for
 * login.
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
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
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

public class XBZSetPasswdActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * This class's own static copy, separate from the sign-up screen's, read by the static
     * ReturnCallBack and by updateData. onClick sets it before every request.
     */
    static String keyLogin;
    Button verifyCodeBtn;
    EditText verifyCode;
    EditText newPassword;
    private View keyBottom;
    private View keyBottom0;
	/**
	 * Fixed for the screen's life from INTENT_DATA. It is both the request phone and part of the
	 * limit key in updateData.
	 */
	private String phoneStr;
	private TimerThread timerThread;
	private TextView smsInfo;
    private UserInterface userInterface;
	private ReturnCallBack callBack = null;
	private Handler handler = new TimerHandler(this);

	@Override
	public void findViews() {
        keyBottom = findViewById(R.id.keyBottom);
        keyBottom0 = findViewById(R.id.keyBottom0);
		newPassword =  (EditText) findViewById(R.id.newPsw);
		verifyCode = (EditText) findViewById(R.id.edt_identifying_code);
		verifyCodeBtn = (Button) findViewById(R.id.btn_gain_identyfying_code);
		smsInfo = (TextView) findViewById(R.id.tv_sms_msg2);
		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(verifyCode);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "修改密码");
		phoneStr = getIntent().getStringExtra("INTENT_DATA");
		// A number that fails matchMobile closes the screen, and userInterface and callBack are
		// then never created.
		if (!ToolOfString.matchMobile(phoneStr)) {
			showMgs("手机号不正确");
			finish();
		} else {
			userInterface = new UserInterface();
			callBack = new ReturnCallBack(this, null);
		}
	}

	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean) {
			super(baseActivity, userBean);
			userdbManager = UserDbManager.instance(baseActivity);
			this.progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
			this.progressTypes.add(UserInterface.TYPE_CHANGE_PASSWD);
		}

		@Override
		public void onFailure(Integer resultCode, String desc, int requestType) {
			super.onFailure(resultCode, desc, requestType);
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		/**
		 * On a successful reset the hospital value replaces any entry stored under keyLogin: the
		 * old one is deleted before the new one is saved.
		 */
		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean dbXBEnginerBean, Object object, int requestType) {
			switch (requestType) {
				case UserInterface.TYPE_CHANGE_PASSWD:
					if (object != null && baseNetBean.getResultCode() == 0) {
						JSONObject content = (JSONObject) object;
						String hospital = BaseResponseBean.jsonGetString(content, "hospital");
						userdbManager.deleteSimpleData(keyLogin);
						userdbManager.saveSimpleData(keyLogin, hospital);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onLoading(long total, long current, int requestType) {
		}

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);
		}

		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object object,
								  String text, int requestType, String localPath) {
			switch (requestType) {
				case UserInterface.TYPE_SMS_VERIFYCODE:
					if (object != null && baseNetBean.getResultCode() == 0) {
						baseActivity.updateData(1);
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				case UserInterface.TYPE_CHANGE_PASSWD:
					// Success sets the inherited isFreshAccount flag and clears the local login.
					// It then starts FrameActivity with CLEAR_TOP and the "login" target, and
					// closes this screen.
					if (object != null && baseNetBean.getResultCode() == 0) {
						XBZSetPasswdActivity1.isFreshAccount = true;
						userdbManager.logOut();
						Intent intent = new Intent();
						intent.setClass(baseActivity, FrameActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("INTENT_DATA", "login");
						baseActivity.startActivity(intent);
						baseActivity.finish();
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				default:
					break;
			}
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keyBottom:
		case R.id.keyBottom0:
			// Checks run in order: code present, new password present, new password accepted by
			// matchPws. The first failure shows a dialog and returns without a request. The value
			// sent is what matchPws returns.
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			String newPsw = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(newPsw)) {
				showEnsureDialog(null, null, "请输入新密码");
				return;
			} else {
				newPsw = ToolOfString.matchPws(newPsw);
				if (TextUtils.isEmpty(newPsw)) {
					showEnsureDialog(null, null, R.string.password_formatwrong);
					return;
				}
			}
			// Both the reset and the code request here use the key of TYPE_CHANGE_PASSWD.
			keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_CHANGE_PASSWD, null);
			BasePostBean basePostBean = new BasePostBean();
			basePostBean.setVerifyCode(verifyCodeStr);
			basePostBean.setNewPassword(newPsw);
			basePostBean.setType("1");
			basePostBean.setPhone(phoneStr);
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_CHANGE_PASSWD, basePostBean);
			break;
		case R.id.tv_get_voice_sms:
		case R.id.btn_gain_identyfying_code:
			// phoneStr is set only in init, so this branch needs no format check, only a presence
			// check.
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
			} else {
				keyLogin = UserInterface.getInterfaceKey(
						UserInterface.TYPE_CHANGE_PASSWD, null);
				// When the limit check returns false no request is sent; the countdown restarts,
				// replacing any running timer.
				if (!ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
					if (timerThread != null) {
						timerThread.cancel();
						timerThread = null;
					}
					timerThread = new TimerThread(keyLogin, handler, this);
					timerThread.start();
				} else {
					BasePostBean basePostBean1 = new BasePostBean();
					basePostBean1.setType("3");
					basePostBean1.setPhone(phoneStr);
					// The voice link sends mode "2" and the button leaves mode null. The request
					// uses type "3", where the sign-up screen uses type "1".
					basePostBean1.setMode(v.getId() == R.id.tv_get_voice_sms? "2": null);
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE,
							basePostBean1);
				}
			}
			break;
			case R.id.tv_close:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xbz_setpasswd1);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep posting ticks after the screen is gone.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void setActions() {
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		// These two views are not kept in fields; each is looked up once here.
		findViewById(R.id.tv_get_voice_sms).setOnClickListener(this);
		findViewById(R.id.tv_close).setOnClickListener(this);
	}

	/**
	 * Turns countdown ticks into button text: what 1 carries the remaining seconds as a Long in
	 * obj. For example 30 shows "30秒重发", and 0 or less shows "发送验证码".
	 */
	static class TimerHandler extends Handler {
		final XBZSetPasswdActivity1 activity;

		TimerHandler(XBZSetPasswdActivity1 a) {
			activity = a;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					long s = (Long) msg.obj;
					if (s > 0) {
						activity.verifyCodeBtn.setText(s + "秒重发");
					} else {
						activity.verifyCodeBtn.setText("发送验证码");
					}
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void updateData(Object... data) {
		super.updateData(data);
		// Reached with 1 after a successful code request. It saves the send under the same
		// keyLogin and phoneStr pair that checkVerifyLimit reads and restarts the countdown. It
		// then shows which number got the code, masked by getShowPhone.
		if (data != null && data.length > 0 && data[0] instanceof Integer) {
			ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
			if (timerThread != null) {
				timerThread.cancel();
				timerThread = null;
			}
			timerThread = new TimerThread(keyLogin, handler, this);
			timerThread.start();
			smsInfo.setText("验证码已发送到" + ToolOfString.getShowPhone(phoneStr));
		}
	}
}
