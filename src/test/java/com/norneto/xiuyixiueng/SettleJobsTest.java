/*
 * Seeds an order in status 26 whose second repair plan varies per test and marks its confirmation
 * sheet as accepted. The helper then opens the order from the order list and steps into the
 * settlement screen, waiting until the slide layout's head has finished loading. The tests read
 * the payout arithmetic and the hospital appraisal state, which only fills in after a refresh.
 * They also cover the scan-or-manual device entry shown for on-site orders, and the courier form
 * for a device returned to the factory, including its required tracking number.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.choose;
import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.tapDialog;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail6Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderSetLogisticsActivity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderSettleActivity;
import com.norneto.xiuyixiueng.activity.ENG3EntryManulActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settlement of a repaired order: its steps and payout, the device entry, the courier of the returned part. */
@RunWith(RobolectricTestRunner.class)
public class SettleJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** An order (code = id) of the seeded engineer waiting for the hospital's appraisal: its settlement. */
	ENG1MyOrderSettleActivity settle(String code, String firstWay, String planSecond) {
		// The order JSON is built by concatenation, so firstWay must be a bare value and
		// planSecond a list of key-value pairs that splice into the planSecond object, as RETURNED
		// does. Code and id are set to the same string so one argument names the order in both
		// places.
		host.server.addOrder("{orderID:'" + code + "',orderCode:'" + code + "',hospName:'市中医院',categoryID:'3',"
				+ "recordID:'31',brandName:'301',engineerPhone:'13800000001',orderStatus:26,planFirst:{firstRepairReason:'报警',"
				+ "firstRepairPlan:'检测',firstServiceWay:'" + firstWay + "',firstRepairMoney:'200.00',"
				+ "planVisitTime:'2030-05-06 09:30:00'},planSecond:{secondRepairReason:'损坏',secondRepairPlan:'维修'," + planSecond + "}}");
		host.server.setConfirmBook(code, "2"); // the hospital's confirmation sheet is accepted
		ENG1MyOrderDetail6Activity after = host.openOrder(host.openMyOrders(), code, ENG1MyOrderDetail6Activity.class);
		// The settle button only becomes visible once the detail has loaded, so its visibility is
		// polled before the tap.
		host.waitUntil(() -> after.findViewById(R.id.bottom0).getVisibility() == View.VISIBLE);
		tap(after, R.id.bottom0); // 完成结算
		ENG1MyOrderSettleActivity settle = host.next(ENG1MyOrderSettleActivity.class);
		ISlideView page = settle.findViewById(R.id.slidlinearlayout);
		host.waitUntil(() -> !page.isHeadInTask()); // the order (154) and its settlement (143) are in
		return settle;
	}

	@Test
	public void thePayoutShowsOnceTheHospitalHasAppraised() {
		// firstWay 2 is the mailed-in case, with no device entry. A single hand repair fee of
		// 300.00 gives the one-term sum 维修费300.00 = 300.00.
		ENG1MyOrderSettleActivity settle = settle("M1", "2", "secondServiceWay:'2',handRepairMoney:'300.00'");
		assertEquals("维修费300.00 = 300.00", text(settle, R.id.arithmeticContent));
		assertEquals("等待医院评价", text(settle, R.id.hospAppraiseStatus));
		assertEquals(View.GONE, settle.findViewById(R.id.gotoItem1).getVisibility()); // mailed in: no device entry
		// The payout field stays empty until the hospital has appraised.
		assertEquals("", text(settle, R.id.engOrderMoney));
		host.server.appraise("M1", "维修及时", 5, 5, 5, 5, 5);
		// An appraisal on the server does not reach the screen by itself. A pull on the slide
		// layout refetches, which shows image0 and fills in the 300.00 payout.
		host.pull(settle, R.id.slidlinearlayout);
		assertEquals(View.VISIBLE, settle.findViewById(R.id.image0).getVisibility());
		assertEquals("300.00", text(settle, R.id.engOrderMoney));
	}

	@Test
	public void theDeviceOfAnOnSiteOrderIsEnteredByScanOrByHand() {
		// firstWay 1 is the on-site case, which shows the device entry row as 去录入.
		ENG1MyOrderSettleActivity settle = settle("M2", "1", "secondServiceWay:'2',handRepairMoney:'300.00'");
		assertEquals("去录入", text(settle, R.id.deviceInputStatus));
		tap(settle, R.id.gotoItem1);
		choose(0); // 扫码录入
		Intent scan = host.nextIntent();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// Both entry paths receive the order code as INTENT_DATA, here M2.
		assertEquals("M2", scan.getStringExtra("INTENT_DATA"));
		tap(settle, R.id.gotoItem1);
		choose(1); // 手动录入
		ENG3EntryManulActivity manual = host.next(ENG3EntryManulActivity.class);
		assertEquals("M2", manual.getIntent().getStringExtra("INTENT_DATA"));
	}

	/** The settlement of an order whose device the engineer returns to the factory without parts: its courier screen. */
	ENG1MyOrderSetLogisticsActivity returnedDevice(ENG1MyOrderSettleActivity settle) {
		assertEquals("去填写物流信息", text(settle, R.id.recordID));
		tap(settle, R.id.gotoItem2);
		return host.next(ENG1MyOrderSetLogisticsActivity.class);
	}

	/**
	 * secondServiceWay 1 with flatOfferStatus 1 and a part name is the combination the settlement
	 * screen shows as needing courier details.
	 */
	static final String RETURNED = "secondServiceWay:'1',flatOfferStatus:'1',partsName:'主板'";

	@Test
	public void theCourierAndTrackingNumberOfTheReturnedDeviceAreSubmitted() {
		ENG1MyOrderSettleActivity settle = settle("L1", "1", RETURNED);
		ENG1MyOrderSetLogisticsActivity courier = returnedDevice(settle);
		// The courier screen shows the code of the order it was opened from.
		assertEquals("L1", text(courier, R.id.orderCodeTxt));
		tap(courier, R.id.company_name);
		choose(0);
		assertEquals("顺丰速运", text(courier, R.id.deliveryCompany));
		type(courier, R.id.deliveryNum, "SF7654321");
		type(courier, R.id.queryRemark, "周一寄出");
		tap(courier, R.id.key_bottom);
		tapDialog(R.id.dialogCancel); // the dialog's 提交
		host.waitUntil(courier::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Resumes the settlement screen, then polls its row until the saved courier details show
		// as 等待物流签收.
		AppHost.comeBack(settle);
		host.waitUntil(() -> text(settle, R.id.recordID).equals("等待物流签收"));
	}

	@Test
	public void theTrackingNumberIsNeeded() {
		ENG1MyOrderSetLogisticsActivity courier = returnedDevice(settle("L2", "1", RETURNED));
		// With nothing filled in, the refusal dialog asks for the tracking number.
		tap(courier, R.id.key_bottom);
		assertEquals("请输入物流单号", dialogText());
	}
}
