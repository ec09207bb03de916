/*
 * Drives push handling end to end: a custom-message broadcast is sent, the main looper is run so
 * the app's receiver posts a notification, and the notification whose content text matches the
 * message yields the intent it would fire. That intent then builds the bridge activity. For a
 * plain message the bridge routes to the message detail. For a reward payload it shows a dialog
 * that leads to the reward web page. The bridge service is checked separately by giving it the
 * same extras with no app started.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.norneto.xiuyixiueng.activity.MainActivity;
import com.norneto.xiuyixiueng.activity.MessageBridgActivity;
import com.norneto.xiuyixiueng.activity.MessageDetailActivity;
import com.norneto.xiuyixiueng.services.PushBridgService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/** A push message: its notification, and where opening it leads. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** The push SDK hands the app a custom message; the intent its notification opens. */
	private Intent push(String message, String json) {
		host.app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, json));
		// The receiver only runs once the looper advances, so the notifications are read after
		// this run and not before.
		host.run(100);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification shown : shadowOf(nm).getAllNotifications()) {
			// Matching on content text rather than position keeps an earlier test message's
			// notification from being picked. Two notifications with the same text would return
			// the first one found.
			if (message.equals(shadowOf(shown).getContentText())) {
				return shadowOf(shown.contentIntent).getSavedIntent();
			}
		}
		// Reached when no posted notification shows the message text, for example when the
		// receiver ignored the broadcast.
		throw new AssertionError("no notification of " + message);
	}

	@Test
	public void aMessageIsNotifiedAndOpensItsDetail() {
		host.startApp();
		Intent open = push("您有新的维修订单待处理", null);
		push("订单WX001已完成", null); // a later message keeps the first one's notification as it was
		// Built from the first message's intent, so the detail must show the first text even
		// though a later push arrived.
		Robolectric.buildActivity(MessageBridgActivity.class, open).setup();
		MessageDetailActivity detail = host.next(MessageDetailActivity.class);
		assertEquals("您有新的维修订单待处理", text(detail, R.id.message_detail_text));
		tap(detail, R.id.dialog_ensure);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aRewardMessageShowsTheRewardAndItsPage() {
		host.startApp();
		// verifyStatus 2 with a reward field is the payload the bridge answers with a reward
		// dialog. The amount 50.00 is expected to show as ¥ 50.
		Intent open = push("恭喜获得奖励", "{\"verifyStatus\":2,\"reward\":\"50.00\"}");
		assertTrue(Robolectric.buildActivity(MessageBridgActivity.class, open).setup().get().isFinishing()); // no one logged in
		host.login("13800000001", "123456");
		// The same intent is reused after login, and now the bridge stays open to host the dialog.
		MessageBridgActivity bridge = Robolectric.buildActivity(MessageBridgActivity.class, open).setup().get();
		TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.dialogYen);
		assertEquals("¥ 50", money.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		host.run(100);
		Intent page = host.nextIntent();
		// The reward page's address carries the logged-in phone as its query parameter.
		assertTrue(page.getStringExtra("INTENT_DATA").endsWith("/engineerAward/queryAllAward.action?phone=13800000001"));
		assertTrue(bridge.isFinishing());
	}

	@Test
	public void thePushBridgeServiceStartsTheAppWithTheMessage() {
		// No app is started in this test: the service alone has to bring up the launcher screen.
		Intent open = push("设备已签收", null);
		host.app.startService(new Intent(host.app, PushBridgService.class).putExtras(open));
		host.runServices();
		Intent start = host.nextIntent();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		// A service has no task of its own, so an activity it starts needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The screen to open after start travels by class name under INTENT_PAGE. MainActivity
		// passes it on to the frame, as StartJobsTest checks.
		assertEquals(MessageDetailActivity.class.getName(), start.getStringExtra("INTENT_PAGE"));
	}
}
