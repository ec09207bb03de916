/*
 * Drives the home tab of the main frame under Robolectric against the test server held by the
 * AppHost rule. Each test logs in and starts the app, then waits until the card stack and the
 * order count have loaded. It then checks the shown figures, swipes and taps the offered-order
 * cards with raw touch events, flips the take-orders switch, and follows the banner and guide
 * links through the intents they start. The last test starts without a login, to check which
 * screen the switch asks for first and then which one a logged-in but uncertified engineer gets.
 */
package com.norneto.xiuyixiueng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail1Activity;
import com.norneto.xiuyixiueng.activity.ENGZVerifyDetail;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wp.common.common.Constants;
import com.wp.common.ui.activitys.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9, job 1: the home tab ENG2FixActivity, the main frame's first tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {
	/**
	 * A JUnit rule, and JUnit builds a new test instance per test method, so each test gets its
	 * own host and server.
	 */
	@Rule
	public final AppHost host = new AppHost();
	/**
	 * Set by openHome, or by a test itself, before front, drag or any assertion reads it.
	 */
	private Activity home;

	private void openHome() {
		// The login comes before the start, so the home tab loads this engineer's figures and
		// offers.
		host.login("13800000001", "123456");
		home = host.startApp().getCurrentActivity();
		// Both conditions are needed: the stack must hold all three cards, and the count must have
		// moved off "0", so the assertions below see loaded data.
		host.waitUntil(() -> ((ViewGroup) home.findViewById(R.id.scrollRelative)).getChildCount() == 3
				&& !"0".equals(AppHost.text(home, R.id.number)));
		host.answered(); // no answer rebuilds the cards after the test moves them
	}

	/** The figures (103), the offered orders (118): the front card swiped away, the next one tapped. */
	@Test
	public void figuresAndOfferedOrders() {
		openHome();
		assertEquals("320.00", AppHost.text(home, R.id.waterBalance));
		assertEquals("1", AppHost.text(home, R.id.number));
		ViewGroup stack = home.findViewById(R.id.scrollRelative);
		// The front card is the stack's third child; see front.
		assertEquals("区妇幼保健院", front(stack));

		// A drag from x 300 to x 60 goes 240 pixels to the left and swipes the front card away.
		// The 400 ms run lets the stack settle before the next card is read.
		drag(stack, 300, 60);
		host.run(400);
		assertEquals("市第一人民医院", front(stack));

		// A drag that starts and ends at 150 does not move, so the stack takes it as a tap on the
		// new front card. That opens its order detail with the order id in INTENT_DATA.
		drag(stack, 150, 150);
		Intent detail = host.nextIntent();
		assertEquals(ENG1MyOrderDetail1Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("O9001", detail.getStringExtra("INTENT_DATA"));
	}

	/** The take-orders switch (119) and the profile it reloads (103). */
	@Test
	public void takeOrdersSwitch() {
		openHome();
		// This label shows while orders are being taken; tapping it turns taking off.
		assertEquals("停止接单", AppHost.text(home, R.id.keyBottom));
		AppHost.tap(home, R.id.keyBottom);
		// The label only changes once the server has answered, so wait for it rather than assert
		// at once.
		host.waitUntil(() -> "开始接单".equals(AppHost.text(home, R.id.keyBottom)));
		// The server's record shows the switch was stored, not only shown.
		assertEquals("0", host.server.engineer("13800000001").get("ifOrder").getAsString());
	}

	/** The banner (Normal 2) and the guide links open their web pages; sharing is registered with WeChat. */
	@Test
	public void bannerGuideLinksAndSharing() {
		openHome();
		// Registration with WeChat happens while the home tab starts.
		assertEquals(Constants.Share.WX_APPID, WXAPIFactory.registeredAppId);
		ViewPager pager = home.findViewById(R.id.viewOfPager);
		// The adapter reports 2000 once the banner data has arrived; the pager's children only
		// exist after that.
		host.waitUntil(() -> pager.getAdapter().getCount() == 2000);
		// Clicks every page the pager has laid out; each click queues one intent.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		boolean withButton = false;
		// Drains the started intents until nextIntent returns null. Every one must open
		// WebActivity, and at least one must be the reward page with a label in INTENT_DATA1 that
		// begins with "查看奖励#".
		for (Intent web; (web = host.nextIntent()) != null;) {
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			withButton |= web.getStringExtra("INTENT_DATA").endsWith("/maintain/upload/engineerHome/rewardActivityE.jsp")
					&& web.getStringExtra("INTENT_DATA1").startsWith("查看奖励#");
		}
		assertTrue(withButton);

		// Each guide link starts a web intent whose URL ends with its own page.
		AppHost.tap(home, R.id.gotoTab10);
		assertTrue(host.nextIntent().getStringExtra("INTENT_DATA").endsWith("/engineerHome/quotationGuideE.jsp"));
		AppHost.tap(home, R.id.gotoTab12);
		assertTrue(host.nextIntent().getStringExtra("INTENT_DATA").endsWith("/engineerHome/workOrderPlanQuotationH.jsp"));
	}

	/** The switch asks for the login first, then for the certification. */
	@Test
	public void switchNeedsLoginAndCertification() {
		// No login here, so the switch cannot act yet.
		home = host.startApp().getCurrentActivity();
		AppHost.tap(home, R.id.keyBottom);
		assertEquals(XBZLoginActivity.class.getName(), host.nextIntent().getComponent().getClassName());

		// A second engineer with examin "0" is logged in but not certified, so the switch sends
		// them to the certification screen instead.
		host.server.addEngineer("13800000002", "e14fcd72fc01736928c70c08a0328de5");
		host.server.setExamin("13800000002", "0");
		host.login("13800000002", "123456");
		AppHost.tap(home, R.id.keyBottom);
		assertEquals(ENGZVerifyDetail.class.getName(), host.nextIntent().getComponent().getClassName());
	}

	/** The hospital on the front card (the stack's last child). */
	private static String front(ViewGroup stack) {
		// Index 2 is the last of the three children, the one on top.
		View card = stack.getChildAt(2);
		return ((android.widget.TextView) card.findViewById(R.id.tv_order_hospital_name)).getText().toString();
	}

	/**
	 * Sends a down, one move halfway and an up, all at y 50 and 50 ms apart. They share one down
	 * time, so the view sees a single gesture; when fromX equals toX it is a tap.
	 */
	private void drag(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}
}
