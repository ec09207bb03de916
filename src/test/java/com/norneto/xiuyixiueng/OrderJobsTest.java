/*
 * Takes orders through the engineer's detail screens against the test server. Orders are added as
 * JSON-like text with a status number. Each screen is opened from My orders, by id, or from the
 * home tab's cards, and the test taps its buttons. It then checks the status the server holds, or
 * sets a status itself and pulls the screen to refresh it. The status decides which detail
 * activity opens, so the tests chain 3, 34, 20, 7, 10 and 14 from one screen to the next. DOOR and
 * PARTS add the first-plan and second-plan fields that the later screens read.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.choose;
import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.tapDialog;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail1Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail2Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail3Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail4Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail5Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail6Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetailLogistics;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderSettleActivity;
import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.norneto.xiuyixiueng.activity.XBZEntryCancelOrderActivity;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.activitys.MultipointActicity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order life cycle: my orders, the offer, the two plans, the inspection, the repair steps, after the repair. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * An on-site first plan with a 200.00 fee and a visit time. It begins with a comma because
	 * order appends it inside the order's braces.
	 */
	static final String DOOR = ",planFirst:{firstRepairReason:'潮气量报警',firstRepairPlan:'上门检测',firstServiceWay:'1',"
			+ "firstRepairMoney:'200.00',planVisitTime:'2030-05-06 09:30:00'}";
	/**
	 * A second plan that returns to the factory with a part and its price, appended the same way
	 * as DOOR.
	 */
	static final String PARTS = ",planSecond:{secondRepairReason:'流量传感器损坏',secondRepairPlan:'更换传感器',"
			+ "secondServiceWay:'1',flatOfferStatus:'2',partsName:'流量传感器',partsMoney:'800.00'}";
	@Rule
	public final AppHost host = new AppHost();

	/** A hospital's order (code = id) taken by the seeded engineer, at this status, with these fields. */
	String order(String code, int status, String more) {
		// The code serves as both orderID and orderCode, so screens and rows can be found by it.
		// The value addOrder returns is passed on unchanged.
		return host.server.addOrder("{orderID:'" + code + "',orderCode:'" + code + "',hospName:'市中医院',categoryID:'3',"
				+ "recordID:'31',brandName:'301',engineerPhone:'13800000001',orderStatus:" + status + more + "}");
	}

	@Test
	public void myOrdersAreGroupedByMonthLoadTheNextPageAndOpenTheScreenOfTheirStatus() {
		for (int i = 1; i <= 21; i++) {
			// For i from 1 to 10 the codes are N1 to N10, created in November on days 29 down to
			// 20. For i from 11 to 21 they are T11 to T21, in October on days 19 down to 9. For
			// example, i = 11 gives T11 at 2025-10-19.
			order((i <= 10 ? "N" : "T") + i, 30, String.format(",createTime:'2025-%d-%02d 10:00:00'", i <= 10 ? 11 : 10, 30 - i));
		}
		Activity orders = host.openMyOrders();
		ListView list = orders.findViewById(R.id.listView);
		// The wrapped adapter leaves out the header and footer, so this counts only the first
		// page's 20 rows.
		assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		TextView newest = list.getChildAt(1).findViewById(R.id.orderCode); // the seeded O9003 shows its code
		assertTrue(newest.getText().toString().startsWith("WX"));
		View n1 = AppHost.orderRow(orders, "N1");
		// N1 is November's newest order, so its row shows the month heading "11月". N2 in the same
		// month hides it, and T11, October's first, shows it again.
		assertEquals(View.VISIBLE, n1.findViewById(R.id.item0).getVisibility());
		assertEquals("11月", ((TextView) n1.findViewById(R.id.createMonth)).getText().toString());
		assertEquals(View.GONE, AppHost.orderRow(orders, "N2").findViewById(R.id.item0).getVisibility());
		assertEquals(View.VISIBLE, AppHost.orderRow(orders, "T11").findViewById(R.id.item0).getVisibility());
		// Twenty full-height scrolls reach the list's end, which is what starts the next page.
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(list.getHeight()); // to the end: the next page loads
		}
		host.waitUntil(() -> list.getAdapter().getCount() == 24);
		// Status 30 opens the after-repair screen, where the hospital has paid.
		ENG1MyOrderDetail6Activity detail = host.openOrder(orders, "T21", ENG1MyOrderDetail6Activity.class);
		host.waitUntil(() -> text(detail, R.id.orderID).equals("T21"));
		assertEquals("医院已支付完成", text(detail, R.id.bottom2));
	}

	/** An order offered to the seeded engineer and taken by one whose id holds the seeded one's (1001 in 10011). */
	@Test
	@SuppressWarnings("unchecked")
	public void anOrderAnotherEngineerTookShowsAsTakenOnEachScreen() throws Exception {
		// Sets the server's private id counter, through reflection, to ten times the seeded
		// engineer's id. The engineer added next then gets an id that holds the seeded one's, such
		// as 10011 after 1001.
		java.lang.reflect.Field ids = repairserver.RepairServer.class.getDeclaredField("counter");
		ids.setAccessible(true);
		ids.setInt(host.server, host.server.engineer("13800000001").get("engineerid").getAsInt() * 10);
		host.server.addEngineer("13800000010", "e14fcd72fc01736928c70c08a0328de5");
		host.login("13800000001", "123456");
		Object[][] screens = { { ENG1MyOrderDetail1Activity.class, 3, R.id.eng1_act_my_or_detail1_bottom1, R.id.eng1_act_my_or_detail1_bottom2 },
				{ ENG1MyOrderDetail2Activity.class, 34, R.id.bottom0, R.id.bottom2 },
				{ ENG1MyOrderDetail3Activity.class, 20, R.id.bottom0, R.id.bottom2 },
				{ ENG1MyOrderDetail4Activity.class, 7, R.id.layout_bottom_extend, R.id.text_bottom2 },
				{ ENG1MyOrderDetail5Activity.class, 10, R.id.eng_order_detail_1_5_B, R.id.eng_order_detail_1_6_B2 } }; // screen, status, its actions, the notice
		for (Object[] s : screens) {
			// The order belongs to the second engineer but lists the seeded one in offeredTo, and
			// is added at the status of the screen under test.
			String id = host.server.addOrder("{hospName:'市中医院',categoryID:'3',recordID:'31',brandName:'301',"
					+ "engineerPhone:'13800000010',offeredTo:['13800000001'],orderStatus:" + s[1] + "}");
			Activity screen = host.launch((Class<Activity>) s[0], new Intent().putExtra("INTENT_DATA", id));
			// Each screen must show the notice view and hide its actions view.
			host.waitUntil(() -> screen.findViewById((int) s[3]).getVisibility() == View.VISIBLE
					&& screen.findViewById((int) s[2]).getVisibility() == View.GONE);
		}
	}

	@Test
	public void anOrderScreenOpenedWithoutItsOrderCloses() {
		// Each of these screens is launched without INTENT_DATA and must finish at once.
		for (Class<? extends Activity> screen : java.util.List.of(ENG1MyOrderDetail2Activity.class,
				ENG1MyOrderDetail4Activity.class, ENG1MyOrderDetail5Activity.class, ENG1MyOrderDetail6Activity.class)) {
			assertTrue(host.launch(screen).isFinishing());
		}
	}

	/** Taps the front card of the offered orders on the home tab, as a finger does. */
	static void tapCard(Activity home) {
		// A down and an up at the same point, 50 ms apart, make a tap on the front card.
		View cards = home.findViewById(R.id.scrollRelative);
		long t = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void anOfferedOrderIsRefusedOrAcceptedThenSignedInOnSite() {
		FrameActivity frame = host.startLoggedIn();
		frame.getTabHost().setCurrentTab(0); // 首页: the orders offered
		Activity home = frame.getCurrentActivity();
		// Pulling the home tab refreshes the offered cards before the tap.
		host.pull(home, R.id.slidView);
		tapCard(home);
		ENG1MyOrderDetail1Activity offer = host.awaitNext(ENG1MyOrderDetail1Activity.class);
		// Waits for the remark, which shows the offer's details have loaded. The contact stays
		// masked until the order is taken.
		host.waitUntil(() -> text(offer, R.id.eng1_act_my_order_detail1_remark).equals("探头图像有条纹"));
		assertEquals("刘**", text(offer, R.id.eng1_act_my_order_detail1_contacts));
		tap(offer, R.id.eng1_u_e_or_detail_bottom0B); // 通知平台取消
		host.waitUntil(() -> host.server.orderStatus("O9002") == 1); // refused by all it was offered to

		// After the refusal the next pull brings up the next offer, O9001.
		host.pull(home, R.id.slidView);
		tapCard(home);
		ENG1MyOrderDetail1Activity order = host.awaitNext(ENG1MyOrderDetail1Activity.class);
		host.waitUntil(() -> order.findViewById(R.id.eng1_act_my_order_detail1_image1).getVisibility() == View.VISIBLE);
		tap(order, R.id.eng1_act_my_order_detail1_image1);
		Intent picture = host.nextIntent();
		assertEquals(MultipointActicity.class.getName(), picture.getComponent().getClassName());
		// Tapping the order's picture opens the viewer with that picture's URL.
		assertTrue(picture.getStringExtra("INTENT_DATA").endsWith("/maintain/upload/pic/order9001a.png"));
		tap(order, R.id.eng1_u_e_or_detail_bottom0A); // 进入订单
		// Taking the order shows the sign-in action and sets status 3. The contact then shows
		// unmasked, along with the address.
		host.waitUntil(() -> order.findViewById(R.id.eng1_act_my_or_detail1_bottom1).getVisibility() == View.VISIBLE);
		assertEquals(3, (int) host.server.orderStatus("O9001"));
		assertEquals("陈主任", text(order, R.id.eng1_act_my_order_detail1_contacts));
		assertTrue(text(order, R.id.eng1_act_my_order_detail1_addressDetail).endsWith("天河区健康路1号 放射科"));
		tap(order, R.id.eng1_act_my_or_detail1_contactsPhoneOut);
		// The call asks for a confirmation first; confirming starts a dial intent with the
		// contact's number.
		tapDialog(R.id.dialogEnsure);
		Intent dial = host.nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13700000011", dial.getDataString());
		tap(order, R.id.eng1_act_my_or_detail1_bottom1); // 签到
		// Signing in moves the order to 34, whose screen is the first plan.
		host.awaitNext(ENG1MyOrderDetail2Activity.class);
		assertEquals(34, (int) host.server.orderStatus("O9001"));
	}

	@Test
	public void theFirstPlanGoesOnSiteWithFeeAndTimeOrByMailThroughItsApprovals() {
		order("P1", 34, "");
		ENG1MyOrderDetail2Activity plan = host.openOrder(host.openMyOrders(), "P1", ENG1MyOrderDetail2Activity.class);
		host.waitUntil(() -> plan.findViewById(R.id.bottom0).getVisibility() == View.VISIBLE);
		type(plan, R.id.firstRepairReason, "潮气量传感器故障");
		type(plan, R.id.firstRepairPlan, "上门检测传感器");
		type(plan, R.id.firstRepairMoney, "200");
		tap(plan, R.id.planVisitTime);
		CalendarSelectActivity calendar = host.next(CalendarSelectActivity.class);
		((DatePicker) calendar.findViewById(R.id.calendarView)).updateDate(2030, 4, 6);
		((TimePicker) calendar.findViewById(R.id.timePicker)).setHour(9);
		((TimePicker) calendar.findViewById(R.id.timePicker)).setMinute(30);
		tap(calendar, R.id.calendarCheck);
		// Hands the calendar's result back to the plan screen, as the return from the calendar
		// would.
		AppHost.giveResult(calendar, plan);
		assertEquals("05月06日 09:30", text(plan, R.id.planVisitTime));
		tap(plan, R.id.bottom0B); // 提交
		// Once submitted, the plan waits for the platform and its fields are locked.
		host.waitUntil(() -> text(plan, R.id.bottom1).equals("等待平台审批"));
		assertFalse(plan.findViewById(R.id.firstRepairReason).isEnabled());

		// The platform refuses the plan with a reason, which the screen shows after the pull.
		host.server.rejectPlan("P1", "上门费用过高", "3");
		host.pull(plan, R.id.slidLinearLayout);
		assertEquals("上门费用过高", text(plan, R.id.errorText));
		assertEquals(View.VISIBLE, plan.findViewById(R.id.error2).getVisibility());
		// Choosing mail hides the fee field; the plan is sent again without a fee and moves to 4.
		plan.findViewById(R.id.firstServiceWay2).performClick(); // 邮寄
		assertEquals(View.GONE, plan.findViewById(R.id.firstRepairMoneyOut).getVisibility());
		tap(plan, R.id.bottom0B);
		host.waitUntil(() -> host.server.orderStatus("P1") == 4);

		// Statuses 35 and 18 only change the waiting text. Status 20 means the hospital confirmed
		// and moves the order on to the inspection screen.
		host.server.setOrderStatus("P1", 35);
		host.pull(plan, R.id.slidLinearLayout);
		assertEquals("等待医院审批", text(plan, R.id.bottom1));
		assertTrue(((RadioButton) plan.findViewById(R.id.firstServiceWay2)).isChecked());
		host.server.setOrderStatus("P1", 18);
		host.pull(plan, R.id.slidLinearLayout);
		assertEquals("等待医院确认", text(plan, R.id.bottom1));
		host.server.setOrderStatus("P1", 20);
		host.pull(plan, R.id.slidLinearLayout);
		host.awaitNext(ENG1MyOrderDetail3Activity.class); // the hospital confirmed: the inspection screen
	}

	@Test
	public void theFirstPlanNeedsAReason() {
		order("P2", 34, "");
		ENG1MyOrderDetail2Activity plan = host.openOrder(host.openMyOrders(), "P2", ENG1MyOrderDetail2Activity.class);
		host.waitUntil(() -> plan.findViewById(R.id.bottom0).getVisibility() == View.VISIBLE);
		type(plan, R.id.firstRepairPlan, "上门检测传感器");
		tap(plan, R.id.bottom0B);
		assertEquals("请输入故障原因", dialogText());
		// A missing reason stops the submit, and the status stays 34.
		assertEquals(34, (int) host.server.orderStatus("P2"));
	}

	@Test
	public void anOrderWithoutPartsIsCancelledAtOnce() {
		order("P3", 34, "");
		ENG1MyOrderDetail2Activity plan = host.openOrder(host.openMyOrders(), "P3", ENG1MyOrderDetail2Activity.class);
		host.waitUntil(() -> plan.findViewById(R.id.bottom0).getVisibility() == View.VISIBLE);
		tap(plan, R.id.bottom0A); // 取消订单
		assertEquals("你确定要取消定单吗？", dialogText());
		tapDialog(R.id.dialogEnsure);
		host.waitUntil(plan::isFinishing);
		// Status -1: with no parts involved, the cancel takes effect at once.
		assertEquals(-1, (int) host.server.orderStatus("P3"));
	}

	@Test
	public void theInspectionStartsAndEndsThenWaitsForTheHospital() {
		order("I1", 20, DOOR);
		ENG1MyOrderDetail3Activity inspection = host.openOrder(host.openMyOrders(), "I1", ENG1MyOrderDetail3Activity.class);
		// At 20 the single button starts the inspection; the fee comes from DOOR.
		host.waitUntil(() -> text(inspection, R.id.bottom0).equals("开始检修"));
		assertEquals("服务费：200.00", text(inspection, R.id.firstRepairMoney));
		tap(inspection, R.id.bottom0);
		host.waitUntil(() -> text(inspection, R.id.bottom0).equals("检修完成"));
		// Starting sets status 5. Finishing hides the button and waits for the hospital, and
		// status 7 then opens the second plan.
		assertEquals(5, (int) host.server.orderStatus("I1"));
		tap(inspection, R.id.bottom0);
		host.waitUntil(() -> text(inspection, R.id.bottom1).equals("等待医院确认检修结果"));
		assertEquals(View.GONE, inspection.findViewById(R.id.bottom0).getVisibility());
		host.server.setOrderStatus("I1", 7);
		host.pull(inspection, R.id.slidLinearLayout);
		host.awaitNext(ENG1MyOrderDetail4Activity.class); // on to the second plan
	}

	/** Opens the second plan of an order at 7 and chooses 返厂 with parts. */
	ENG1MyOrderDetail4Activity returnToFactory(String code) {
		// Status 7 with DOOR opens the second-plan screen.
		order(code, 7, DOOR);
		ENG1MyOrderDetail4Activity plan = host.openOrder(host.openMyOrders(), code, ENG1MyOrderDetail4Activity.class);
		host.waitUntil(() -> plan.findViewById(R.id.layout_bottom_extend).getVisibility() == View.VISIBLE);
		plan.findViewById(R.id.radio_secondServiceWay1).performClick(); // 返厂
		type(plan, R.id.edit_secondRepairReason, "流量传感器损坏");
		type(plan, R.id.edit_secondRepairPlan, "更换流量传感器");
		type(plan, R.id.edit_partsName, "流量传感器");
		tap(plan, R.id.text_flatOfferStatus);
		choose(1); // 有
		type(plan, R.id.edit_partsMoney, "800");
		type(plan, R.id.edit_oldPartsName, "旧流量传感器");
		type(plan, R.id.edit_oldPartsModel, "FS-300");
		// Everything is filled in except the old part's photo, so each caller decides whether to
		// add one.
		return plan;
	}

	@Test
	public void theSecondPlanReturnsToTheFactoryWithAPhotoOfTheOldPartThenTheEngineerSetsOut() throws Exception {
		ENG1MyOrderDetail4Activity plan = returnToFactory("S1");
		tap(plan, R.id.img_oldPartsImg);
		choose(1); // 从相册选择
		host.pickPicture(plan);
		// The picked photo is set as the image's tag, and submitting sends it.
		host.waitUntil(() -> plan.findViewById(R.id.img_oldPartsImg).getTag() != null);
		tap(plan, R.id.text_bottom0B); // 提交
		host.waitUntil(() -> text(plan, R.id.text_bottom1).equals("等待平台审批"));
		String photo = (String) plan.findViewById(R.id.img_oldPartsImg).getTag(); // as the server now has it
		assertTrue(photo, photo.startsWith(host.server.baseUrl() + "/maintain/upload/pic/"));

		// Status 24 means the plan was approved. For a return to the factory the action reads
		// "准备上门", and it moves the order to 11.
		host.server.setOrderStatus("S1", 24);
		host.pull(plan, R.id.slidLinearLayout);
		assertEquals("准备上门", text(plan, R.id.text_bottom3));
		tap(plan, R.id.text_bottom3);
		host.awaitNext(ENG1MyOrderDetail5Activity.class);
		assertEquals(11, (int) host.server.orderStatus("S1"));
	}

	@Test
	public void theSecondPlanOnSiteHasAFeeAndEndsWithTheRepairDone() {
		order("S2", 7, DOOR);
		ENG1MyOrderDetail4Activity plan = host.openOrder(host.openMyOrders(), "S2", ENG1MyOrderDetail4Activity.class);
		host.waitUntil(() -> plan.findViewById(R.id.layout_bottom_extend).getVisibility() == View.VISIBLE);
		plan.findViewById(R.id.radio_secondServiceWay2).performClick(); // 上门
		// On site there is no parts block, only a fee for the work.
		assertEquals(View.GONE, plan.findViewById(R.id.layout_hideB1).getVisibility());
		type(plan, R.id.edit_secondRepairReason, "电源板老化");
		type(plan, R.id.edit_secondRepairPlan, "现场更换电源板");
		type(plan, R.id.edit_handRepairMoney, "300");
		tap(plan, R.id.text_bottom0B);
		// Submitting an on-site second plan sets status 8. After approval at 24 the action reads
		// "维修完成", and it moves the order to 14.
		host.waitUntil(() -> host.server.orderStatus("S2") == 8);
		host.server.setOrderStatus("S2", 24);
		host.pull(plan, R.id.slidLinearLayout);
		assertEquals("维修完成", text(plan, R.id.text_bottom3));
		tap(plan, R.id.text_bottom3);
		host.awaitNext(ENG1MyOrderDetail6Activity.class);
		assertEquals(14, (int) host.server.orderStatus("S2"));
	}

	@Test
	public void theSecondPlanToTheFactoryNeedsAPhotoOfTheOldPart() {
		ENG1MyOrderDetail4Activity plan = returnToFactory("S3");
		tap(plan, R.id.text_bottom0B);
		assertEquals("请选择图片", dialogText());
		// Without the photo the submit stops, and the status stays 7.
		assertEquals(7, (int) host.server.orderStatus("S3"));
	}

	@Test
	public void anOrderWithPartsIsCancelledWithAReasonForThePlatform() {
		// Status 29 with parts and the platform's refusal reason, which the replace adds after
		// partsMoney.
		order("S4", 29, DOOR + PARTS.replace("partsMoney:'800.00'", "partsMoney:'800.00',secondExamineReason:'配件价格过高'"));
		ENG1MyOrderDetail4Activity plan = host.openOrder(host.openMyOrders(), "S4", ENG1MyOrderDetail4Activity.class);
		host.waitUntil(() -> text(plan, R.id.txt_errorText).equals("配件价格过高"));
		tap(plan, R.id.text_bottom0A); // 取消订单
		tapDialog(R.id.dialogEnsure);
		XBZEntryCancelOrderActivity reason = host.awaitNext(XBZEntryCancelOrderActivity.class);
		type(reason, R.id.order_entry_number, "医院已自行维修");
		tap(reason, R.id.key_bottom);
		host.waitUntil(reason::isFinishing);
		// With parts involved, cancelling needs a reason for the platform and sets -3.
		assertEquals(-3, (int) host.server.orderStatus("S4"));
		// Once the reason is given, the plan screen hands over to the order screen, which shows
		// the cancel waiting for approval.
		AppHost.giveResult(reason, plan);
		ENG1MyOrderDetail1Activity cancelled = host.awaitNext(ENG1MyOrderDetail1Activity.class);
		host.waitUntil(() -> text(cancelled, R.id.eng1_act_my_or_detail1_bottom2).equals("工程师申请取消订单审批中"));
	}

	@Test
	public void theRepairStepsFollowTheCourierOfThePartsToTheRepairDone() {
		order("R1", 10, DOOR + PARTS);
		order("R2", 9, DOOR + PARTS);
		// Adds the parts' delivery for R1 with a tracking number and one trace line; R2 gets none.
		String parts = host.server.addDelivery("R1", "1", "SF1234567");
		host.server.addDeliveryTrace(parts, "快件已到达北京转运中心");
		Activity orders = host.openMyOrders();
		ENG1MyOrderDetail5Activity steps = host.openOrder(orders, "R1", ENG1MyOrderDetail5Activity.class);
		host.waitUntil(() -> text(steps, R.id.eng_order_detail_1_01_name).equals("快件已到达北京转运中心"));
		tap(steps, R.id.eng_order_detail_1_00); // the courier line: its timeline
		ENG1MyOrderDetailLogistics courier = host.next(ENG1MyOrderDetailLogistics.class);
		host.waitUntil(() -> text(courier, R.id.companyName).equals("顺丰速运"));
		assertEquals("SF1234567", text(courier, R.id.deliveryNum));
		assertEquals("95338", text(courier, R.id.phoneNumber));
		assertEquals("流量传感器", text(courier, R.id.partName));
		ListView lines = courier.findViewById(R.id.listView);
		// The timeline shows the trace line first and the shipping line after it.
		assertEquals("快件已到达北京转运中心", ((TextView) lines.getChildAt(1).findViewById(R.id.deliveryInfo)).getText());
		assertEquals("已发货，运单号 SF1234567", ((TextView) lines.getChildAt(2).findViewById(R.id.deliveryInfo)).getText());

		// Each step waits for the next button to appear before tapping it; the last step opens the
		// after-repair screen and sets 14.
		tap(steps, R.id.eng_order_detail_1_5_B2); // 准备上门
		host.waitUntil(() -> steps.findViewById(R.id.eng_order_detail_1_2_B0).getVisibility() == View.VISIBLE);
		tap(steps, R.id.eng_order_detail_1_2_B02); // 开始维修
		host.waitUntil(() -> steps.findViewById(R.id.eng_order_detail_1_3_B2).getVisibility() == View.VISIBLE);
		tap(steps, R.id.eng_order_detail_1_3_B22); // 维修完成
		host.awaitNext(ENG1MyOrderDetail6Activity.class);
		assertEquals(14, (int) host.server.orderStatus("R1"));

		host.server.stop(); // offline: the next order shows what is stored for it, and no other order's courier
		ENG1MyOrderDetail5Activity other = host.openOrder(orders, "R2", ENG1MyOrderDetail5Activity.class);
		host.pull(other, R.id.slid_linear_layout);
		assertEquals(View.GONE, other.findViewById(R.id.eng_order_detail_1_00).getVisibility());
	}

	@Test
	public void afterTheRepairTheHospitalsConfirmationSheetIsUploadedThenSettlementOpens() throws Exception {
		order("Q1", 14, DOOR + ",planSecond:{secondRepairReason:'电源板老化',secondRepairPlan:'更换电源板',"
				+ "secondServiceWay:'2',handRepairMoney:'300.00'}");
		Activity orders = host.openMyOrders();
		// as if the category sync of the start had not come through: the screen starts it again
		NormalDbManager.instance(host.app).deleteSimpleData(UserInterface.getInterfaceKey(3, null));
		ENG1MyOrderDetail6Activity after = host.openOrder(orders, "Q1", ENG1MyOrderDetail6Activity.class);
		host.waitUntil(() -> text(after, R.id.categoryID).equals("急救设备"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its progress closed
		assertEquals("请上传医院确认书", text(after, R.id.bottom3));
		tap(after, R.id.confirmImg);
		choose(1); // 从相册选择
		host.pickPicture(after);
		tap(after, R.id.bottom3);
		// The upload sends the picked sheet, then locks the button while the platform reviews it.
		host.waitUntil(() -> text(after, R.id.bottom3).equals("等待平台审核医院确认书"));
		assertFalse(after.findViewById(R.id.bottom3).isEnabled());

		// Once the sheet is approved and the status is 26, the screen waits for the hospital's
		// rating and offers settlement.
		host.server.setConfirmBook("Q1", "2");
		host.server.setOrderStatus("Q1", 26);
		host.pull(after, R.id.slidLinearLayout);
		assertEquals("等待医院评价", text(after, R.id.bottom2));
		tap(after, R.id.bottom0); // 完成结算
		ENG1MyOrderSettleActivity settle = host.next(ENG1MyOrderSettleActivity.class);
		// Settlement opens with the order id in INTENT_DATA.
		assertEquals("Q1", settle.getIntent().getStringExtra("INTENT_DATA"));
	}
}
