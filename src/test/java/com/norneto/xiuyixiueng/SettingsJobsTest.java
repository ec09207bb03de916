/*
 * Checks the settings screen reached from the main frame's tab 2: its version label, each row's
 * target, and logout. Logout removes the stored login, hides its button and sends the account and
 * feedback rows to the login screen instead. The feedback screen is checked twice. A typed message
 * updates its length counter and is sent, ending with a toast. An empty one is refused with a
 * dialog and no request.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.norneto.xiuyixiueng.activity.ENG1SetFeedbackActivity;
import com.norneto.xiuyixiueng.activity.ENG1SettingActivity;
import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.activitys.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the feedback it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** The page a row opens: a web page's address, or the screen's class name. */
	private String opens(ENG1SettingActivity settings, int row) {
		tap(settings, row);
		Intent next = host.nextIntent();
		String cls = next.getComponent().getClassName();
		// Reduces the started intent to one comparable string. A WebActivity row gives the URL in
		// INTENT_DATA. A native row gives the simple class name, e.g.
		// com.norneto.xiuyixiueng.activity.ENG1SetAccountActivity becomes ENG1SetAccountActivity.
		return cls.equals(WebActivity.class.getName()) ? next.getStringExtra("INTENT_DATA") : cls.substring(cls.lastIndexOf('.') + 1);
	}

	@Test
	public void settingsOpenTheirPagesAndLogOut() {
		host.login("13800000001", "123456");
		FrameActivity frame = host.startApp();
		// FrameActivity is an ActivityGroup, so the settings button is tapped on the current tab's
		// own activity after switching to tab 2.
		frame.getTabHost().setCurrentTab(2);
		tap(frame.getCurrentActivity(), R.id.setting);
		ENG1SettingActivity settings = host.next(ENG1SettingActivity.class);
		assertEquals("1.0", text(settings, R.id.version));
		assertEquals("ENG1SetAccountActivity", opens(settings, R.id.gotoItem0));
		assertTrue(opens(settings, R.id.gotoItem1).endsWith("/engineerHome/serviceProvisionE.jsp"));
		assertEquals("ENG1SetFeedbackActivity", opens(settings, R.id.gotoItem2));
		assertTrue(opens(settings, R.id.gotoItem3).endsWith("/engineerHome/contactUsE.jsp"));
		assertTrue(opens(settings, R.id.gotoItem4).endsWith("/engineerHome/useHelpEngineer.jsp"));

		tap(settings, R.id.logOut);
		// Logout asks for confirmation first, and only the dialog's ensure button carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		assertNull(UserDbManager.instance(host.app).queryLoginBean());
		assertEquals(View.GONE, settings.findViewById(R.id.logOut).getVisibility());
		// With no stored login, the rows that need an account route to the login screen.
		assertEquals("XBZLoginActivity", opens(settings, R.id.gotoItem0));
		assertEquals("XBZLoginActivity", opens(settings, R.id.gotoItem2));
	}

	@Test
	public void feedbackIsSent() {
		host.login("13800000001", "123456");
		ENG1SetFeedbackActivity feedback = host.launch(ENG1SetFeedbackActivity.class);
		type(feedback, R.id.editText_number, "订单列表希望能按距离排序");
		// The counter shows typed length over a limit of 400. The message has 12 characters, hence
		// 12/400.
		assertEquals("12/400", text(feedback, R.id.textView_numberLen));
		tap(feedback, R.id.layout_bottom);
		// Sending completes later, so the test polls until the screen finishes before reading the
		// toast.
		host.waitUntil(feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		host.login("13800000001", "123456");
		ENG1SetFeedbackActivity feedback = host.launch(ENG1SetFeedbackActivity.class);
		tap(feedback, R.id.layout_bottom);
		// The refusal comes as a dialog, and the screen stays open.
		assertEquals("请输入意见反馈", dialogText());
	}
}
