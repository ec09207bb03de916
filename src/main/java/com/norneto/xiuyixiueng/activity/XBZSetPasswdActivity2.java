/*
 * Lets the user reset a password for the phone number passed in the "INTENT_DATA" extra, using an
 * SMS code. onCreate runs findViews, init and setActions in that order, so listeners are attached
 * only after the views are found and the callback has been created. The verify-code and login_btn
 * buttons either request a new SMS code or, when ManagerOfNormal.checkVerifyLimit returns false,
 * only restart the countdown. The bottom buttons check the code and password and send a
 * password-change request. Replies arrive through XBZSetPasswdActivity2ReturnCallBack, which calls
 * updateData after an SMS is sent and reads the static keyLogin when the change succeeds.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiueng.R;

public class XBZSetPasswdActivity2 extends BaseActivity implements
		View.OnClickListener {
	private View keyBottom, keyBottom0;
	private String phoneStr;
	EditText newPassword;
	private TimerThread timerThread;
	private TextView smsInfo;
	/**
	 * Passed to every TimerThread built here; its what==1 messages drive the label of
	 * verifyCodeBtn.
	 */
	private Handler handler = new XBZSetPasswdActivity2TimerHandler(this);
	private View close;
	private UserInterface userInterface;
	private XBZSetPasswdActivity2ReturnCallBack callBack = null;
	Button verifyCodeBtn;
	EditText verifyCode;
	/**
	 * Static so XBZSetPasswdActivity2ReturnCallBack can read it. Each request branch recomputes it
	 * from TYPE_CHANGE_PASSWD before sending, so it is set by the time a reply arrives.
	 */
	static String keyLogin;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_bottom);
		keyBottom0 = findViewById(R.id.loginbg0);
		newPassword = (EditText) findViewById(R.id.new_password);
		verifyCode = (EditText) findViewById(R.id.verifycode1);
		verifyCodeBtn = (Button) findViewById(R.id.verifycode);
		smsInfo = (TextView) findViewById(R.id.sms_info);
		close = findViewById(R.id.close);
		ToolOfViews.setEditClear(newPassword);
		ToolOfViews.setEditClear(verifyCode);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.xbzfindpwd);
		// The phone must be a valid mobile number. Otherwise a message is shown and the activity
		// finishes, and userInterface and callBack stay null.
		phoneStr = getIntent().getStringExtra("INTENT_DATA");
		if (!ToolOfString.matchMobile(phoneStr)) {
			showMgs("手机号不正确");
			finish();
		} else {
			userInterface = new UserInterface();
			callBack = new XBZSetPasswdActivity2ReturnCallBack(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null in the verify-code branch, so that SMS request carries no mode. Only the
		// login_btn branch sets it to "2".
		String mode = null;
		switch (v.getId()) {
		case R.id.key_bottom:
		case R.id.loginbg0:
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			String newPasswordStr = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(newPasswordStr)) {
				showEnsureDialog(null, null, "请输入新密码");
				return;
			}
			// The output of matchPws replaces the typed password. An empty result means the format
			// was rejected, and no request is sent.
			newPasswordStr = ToolOfString.matchPws(newPasswordStr);
			if (TextUtils.isEmpty(newPasswordStr)) {
				showEnsureDialog(null, null, R.string.xbzregpwdinvalid);
				return;
			}
			keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_CHANGE_PASSWD, null);
			BasePostBean bean = new BasePostBean();
			bean.setVerifyCode(verifyCodeStr);
			bean.setNewPassword(newPasswordStr);
			bean.setType("1");
			bean.setPhone(phoneStr);
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_CHANGE_PASSWD, bean);
			break;
		case R.id.verifycode:
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
				return;
			}
			// 判断验证码是否有初次录入
			keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_CHANGE_PASSWD, null);
			// When the limit check passes, a new code is requested (TYPE_SMS_VERIFYCODE). Otherwise no
			// request goes out and only the countdown is restarted.
			if (ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
				BasePostBean bean1 = new BasePostBean();
				bean1.setType("3");
				bean1.setPhone(phoneStr);
				bean1.setMode(mode);
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE, bean1);
			} else {
				// Any running countdown is cancelled first, so only one TimerThread posts to the
				// handler at a time.
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;
		case R.id.login_btn:
			if (TextUtils.isEmpty(phoneStr)) {
				showEnsureDialog(null, null, "没有手机号");
				return;
			}
			mode = "2";
			// 判断验证码是否有初次录入
			keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_CHANGE_PASSWD, null);
			if (ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
				BasePostBean bean2 = new BasePostBean();
				bean2.setType("3");
				bean2.setPhone(phoneStr);
				bean2.setMode(mode);
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE, bean2);
			} else {
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyLogin, handler, this);
				timerThread.start();
			}
			break;

		case R.id.close:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xbzsetpassword2);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so it stops posting ticks once the activity is gone.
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
		close.setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	/**
	 * The callback calls this with the Integer 1 after a successful SMS request. It records the
	 * send against keyLogin and the phone for later checkVerifyLimit calls, restarts the
	 * countdown, and shows the number as formatted by getShowPhone in smsInfo.
	 */
	@Override
	public void updateData(Object... args) {
		super.updateData(args);
		if (args != null && args.length > 0) {
			if (args[0] instanceof Integer) {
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
}
