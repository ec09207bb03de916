/*
 * Covers the engineer's sign-in screens under Robolectric: password login from the Me tab, the
 * terms checkbox, SMS-code login, registration, the forgotten-password reset, and the reset and
 * change reached from the account screen. Each test types into the screens through AppHost and
 * reads the codes the test server sent through smsCode(phone, kind). It checks the outcome in the
 * login record that loginBean reads. A null record means logged out; the reset and change tests
 * expect that before they log in again with the new password.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.norneto.xiuyixiueng.activity.ENG1BAccountActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetAccountActivity;
import com.norneto.xiuyixiueng.activity.ENGZVerifyDetail;
import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity1;
import com.norneto.xiuyixiueng.activity.XBZRegisteActivity1;
import com.norneto.xiuyixiueng.activity.XBZSetPasswdActivity;
import com.norneto.xiuyixiueng.activity.XBZSetPasswdActivity1;
import com.norneto.xiuyixiueng.activity.XBZSetPasswdActivity2;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;

import com.wp.common.ui.views.slidviews.ISlideView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Password and code login, register, the forgotten password, the reset and the change. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private static final String PHONE = "13800000001"; // the seed's engineer, password 123456
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Returns the stored login record, or null when nobody is logged in, as the refused-code and
	 * reset tests assert.
	 */
	private DbXBEnginerBean loginBean() {
		return UserDbManager.instance(host.app).queryLoginBean();
	}

	@Test
	public void passwordLoginFromTheMeTabIsStoredAndShownThere() {
		// setup takes the frame through create, start and resume. Tab 2 is the Me tab, whose
		// activity the test keeps and reads again later.
		ActivityController<FrameActivity> frame = Robolectric.buildActivity(FrameActivity.class).setup();
		frame.get().getTabHost().setCurrentTab(2);
		ENG1BAccountActivity me = (ENG1BAccountActivity) frame.get().getCurrentActivity();
		// Nobody is logged in, so tapping the title opens the login screen.
		tap(me, R.id.mainTitle);
		XBZLoginActivity login = host.next(XBZLoginActivity.class);
		type(login, R.id.page_login_phone, PHONE);
		type(login, R.id.page_login_pswd, "123456");
		tap(login, R.id.key_bottom);
		// The login screen finishes only after a successful login, so this wait is the success
		// check.
		host.waitUntil(login::isFinishing);
		assertEquals("王建国", loginBean().getEngineerName());

		// Pausing and resuming makes the Me tab read the new login record, which it did not have
		// when it first showed.
		frame.pause().resume(); // back on the Me tab
		host.waitUntil(() -> PHONE.equals(text(me, R.id.phone)));
		assertEquals("王建国", text(me, R.id.engineerName));
	}

	@Test
	public void loginNeedsTheTermsTicked() {
		XBZLoginActivity login = host.launch(XBZLoginActivity.class);
		type(login, R.id.page_login_phone, PHONE);
		type(login, R.id.page_login_pswd, "123456");
		// The box starts ticked, so this tap unticks it; the drawable check confirms the state.
		tap(login, R.id.tiaokuanImage); // untick
		ImageView tick = login.findViewById(R.id.tiaokuanImage);
		assertEquals(R.drawable.dxwrzcz_uncheck, shadowOf(tick.getDrawable()).getCreatedFromResId());
		tap(login, R.id.key_bottom);
		// Refused before any login, with a dialog.
		assertEquals("请先阅读并同意服务条款", dialogText());
		tap(login, R.id.tiaokuanImage); // tick again
		// With the box ticked again the same inputs log in, which shows the tick was the only
		// thing missing.
		tap(login, R.id.key_bottom);
		host.waitUntil(login::isFinishing);
	}

	@Test
	public void smsCodeLogin() {
		XBZLoginActivity login = host.launch(XBZLoginActivity.class);
		tap(login, R.id.page_login_sms);
		XBZLoginActivity1 byCode = host.next(XBZLoginActivity1.class);
		type(byCode, R.id.page_login_phone, PHONE);
		tap(byCode, R.id.verifyCodeBtn);
		// The button text ends in "秒重发" once a code has been sent and the countdown runs. That
		// guarantees the server holds the code read next.
		host.waitUntil(() -> text(byCode, R.id.verifyCodeBtn).endsWith("秒重发"));
		// Kind "2" is the code this login screen asks for; the reset screens below read kind "3".
		type(byCode, R.id.verifyCode, host.server.smsCode(PHONE, "2"));
		tap(byCode, R.id.login);
		host.waitUntil(byCode::isFinishing);
		assertEquals(PHONE, loginBean().getPhone());
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		XBZLoginActivity1 byCode = host.launch(XBZLoginActivity1.class);
		type(byCode, R.id.page_login_phone, PHONE);
		tap(byCode, R.id.verifyCodeBtn);
		host.waitUntil(() -> host.server.smsCode(PHONE, "2") != null);
		String sent = host.server.smsCode(PHONE, "2");
		// Types a code that cannot match: "000000" unless that was the one sent, in which case
		// "111111".
		type(byCode, R.id.verifyCode, sent.equals("000000") ? "111111" : "000000");
		tap(byCode, R.id.login);
		host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code stores no login record.
		assertNull(loginBean());
	}

	@Test
	public void registerWithACodeOpensTheCertification() {
		// After a successful registration the app opens the certification screen, and the new
		// engineer's record has examin "0".
		host.register(host.launch(XBZLoginActivity.class), "13900000009", PHONE);
		assertEquals(ENGZVerifyDetail.class.getName(), host.nextIntent().getComponent().getClassName());
		assertEquals("0", loginBean().getExamin());
	}

	@Test
	public void registerNeedsTheCode() {
		XBZRegisteActivity1 register = host.launch(XBZRegisteActivity1.class);
		type(register, R.id.edt_mobile_number, "13900000009");
		// No code was typed, so submitting stops at the dialog.
		tap(register, R.id.keyBottom);
		assertEquals("请输入短信验证码", dialogText());
	}

	@Test
	public void forgottenPasswordIsResetWithAVoiceCode() {
		XBZLoginActivity login = host.launch(XBZLoginActivity.class);
		type(login, R.id.page_login_phone, PHONE);
		// The reset screen takes the phone number typed on the login screen.
		tap(login, R.id.page_login_forgetpassword);
		XBZSetPasswdActivity2 reset = host.next(XBZSetPasswdActivity2.class);
		tap(reset, R.id.login_btn);
		// The number is shown masked, keeping the first three and last four digits, once the code
		// has gone out.
		host.waitUntil(() -> text(reset, R.id.sms_info).equals("验证码已发送到138****0001"));
		type(reset, R.id.verifycode1, host.server.smsCode(PHONE, "3"));
		type(reset, R.id.new_password, "654321");
		tap(reset, R.id.key_bottom);
		host.waitUntil(reset::isFinishing);
		// After the reset the app returns to login and passes "login" as its data.
		assertEquals("login", host.nextIntent().getStringExtra("INTENT_DATA"));
		// Logging in with the new password proves the server stored it.
		host.login(PHONE, "654321");
		assertEquals(PHONE, loginBean().getPhone());
	}

	@Test
	public void aNewPasswordMustFitTheRule() {
		// Launched directly, with the phone in INTENT_DATA as the login screen would pass it.
		XBZSetPasswdActivity2 reset = host.launch(XBZSetPasswdActivity2.class, new Intent().putExtra("INTENT_DATA", PHONE));
		type(reset, R.id.verifycode1, "123456");
		// Two characters fail the 6 to 16 length rule, so the dialog appears.
		type(reset, R.id.new_password, "12");
		tap(reset, R.id.key_bottom);
		assertEquals("密码格式不正确，请输入6-16位字母或数字", dialogText());
	}

	@Test
	public void passwordResetBySmsFromTheAccountAndChangedWithTheOldOne() {
		host.login(PHONE, "123456");
		ENG1SetAccountActivity account = host.launch(ENG1SetAccountActivity.class);
		ISlideView refresh = account.findViewById(R.id.slid_linearlayout);
		host.waitUntil(() -> !refresh.isHeadInTask()); // its profile refresh rewrites the login record
		tap(account, R.id.gotoSetPswd);
		XBZSetPasswdActivity1 reset = host.next(XBZSetPasswdActivity1.class);
		// This screen asks for the code by voice; it is still read from the server as kind "3".
		tap(reset, R.id.tv_get_voice_sms);
		host.waitUntil(() -> text(reset, R.id.tv_sms_msg2).startsWith("验证码已发送到"));
		type(reset, R.id.edt_identifying_code, host.server.smsCode(PHONE, "3"));
		type(reset, R.id.newPsw, "abc123");
		tap(reset, R.id.keyBottom);
		host.waitUntil(reset::isFinishing);
		assertEquals("login", host.nextIntent().getStringExtra("INTENT_DATA"));
		// A reset by code logs the engineer out.
		assertNull(loginBean());

		// Nothing in the app opens the change screen; it takes the phone as the account screen gives it.
		host.login(PHONE, "abc123");
		// The phone goes in INTENT_DATA.
		XBZSetPasswdActivity change = host.launch(XBZSetPasswdActivity.class, new Intent().putExtra("INTENT_DATA", PHONE));
		type(change, R.id.oldPsw, "abc123");
		type(change, R.id.newPsw, "xyz789");
		tap(change, R.id.keyBottom);
		host.waitUntil(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// Like the reset, a change of password clears the login record, so the test logs in again.
		assertNull(loginBean());
		host.login(PHONE, "xyz789");
		assertEquals(PHONE, loginBean().getPhone());
	}
}
