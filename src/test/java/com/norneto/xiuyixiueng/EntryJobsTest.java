/*
 * Robolectric tests for the free-text entry screen, the cancel-reason screen and the reward page,
 * each launched directly through the AppHost rule. forOrder builds the intent these screens read:
 * a BasePostBean holding only an order id, plus a title. The tests check the result code and
 * extras each screen returns, the dialogs it shows on missing input, and, for the cancel, the
 * order status the fake server holds afterwards.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norneto.xiuyixiueng.activity.XBAFixRewardActivity;
import com.norneto.xiuyixiueng.activity.XBZEntryActivity;
import com.norneto.xiuyixiueng.activity.XBZEntryCancelOrderActivity;
import com.wp.common.net.beans.BasePostBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The text entry, the cancel-reason screen and the reward page. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * The bean carries only the order id; the entry screen fills in its remark on save.
	 */
	private Intent forOrder(String orderID, String title) {
		BasePostBean bean = new BasePostBean();
		bean.setOrderID(orderID);
		return new Intent().putExtra("INTENT_DATA", bean).putExtra("INTENT_DATA1", title);
	}

	@Test
	public void theTextEntryReturnsItsText() {
		XBZEntryActivity entry = host.launch(XBZEntryActivity.class, forOrder("O9003", "维修备注"));
		assertEquals("维修备注", text(entry, R.id.title_text));
		type(entry, R.id.order_entry_number, "已更换电源板");
		tap(entry, R.id.title_right_view); // 保存
		// Saving returns result code 10, with the text both in the bean's remark and as a plain
		// string.
		assertEquals(10, shadowOf(entry).getResultCode());
		Intent result = shadowOf(entry).getResultIntent();
		assertEquals("已更换电源板", ((BasePostBean) result.getSerializableExtra("INTENT_DATA")).getRemark());
		assertEquals("已更换电源板", result.getStringExtra("INTENT_DATA1"));

		// Launched with no extras, the title falls back to 请输入, yet a bean with the remark is
		// still returned.
		XBZEntryActivity plain = host.launch(XBZEntryActivity.class); // no bean to fill, no title
		assertEquals("请输入", text(plain, R.id.title_text));
		type(plain, R.id.order_entry_number, "备注");
		tap(plain, R.id.title_right_view);
		assertEquals("备注", ((BasePostBean) shadowOf(plain).getResultIntent().getSerializableExtra("INTENT_DATA")).getRemark());
	}

	@Test
	public void theCancelReasonIsSentAndTheHotlineOffered() {
		host.login("13800000001", "123456");
		// An order in status 34, assigned to the logged-in engineer; addOrder returns its id.
		String order = host.server.addOrder("{\"hospName\":\"市第一人民医院\",\"categoryID\":\"1\",\"recordID\":\"11\","
				+ "\"brandName\":\"101\",\"orderStatus\":34,\"engineerPhone\":\"13800000001\"}");
		XBZEntryCancelOrderActivity cancel = host.launch(XBZEntryCancelOrderActivity.class, forOrder(order, "取消订单原因"));
		// The title button offers the hotline, and confirming the dialog starts a tel: intent.
		tap(cancel, R.id.title_right_view);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogEnsure).performClick();
		assertEquals("tel:400-000-0000", host.nextIntent().getDataString());

		type(cancel, R.id.order_entry_number, "医院已自行修好");
		// Sending the reason posts it, finishes with result code 11 and moves the server's order
		// status to -3.
		tap(cancel, R.id.key_bottom);
		host.waitUntil(cancel::isFinishing);
		assertEquals(11, shadowOf(cancel).getResultCode());
		assertEquals("取消申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(-3), host.server.orderStatus(order));
	}

	@Test
	public void theCancelNeedsAReason() {
		// A null title and no typed reason: sending is refused before any request.
		XBZEntryCancelOrderActivity cancel = host.launch(XBZEntryCancelOrderActivity.class, forOrder("O9003", null));
		tap(cancel, R.id.key_bottom);
		assertEquals("没有输入取消订单原因", dialogText());
	}

	@Test
	public void theRewardPageShowsItsTitleAndGoesBack() {
		XBAFixRewardActivity reward = host.launch(XBAFixRewardActivity.class);
		assertEquals("奖励详情", text(reward, R.id.title_text));
		assertTrue(reward.findViewById(R.id.table) != null);
		tap(reward, R.id.title_icon_back);
		assertTrue(reward.isFinishing());
	}
}
