/*
 * Exercises the wallet reached from the Me tab after login: the balance from the server's bills,
 * the bill list by tab and month, and withdrawal. Withdrawal depends on the weekday. On Wednesday
 * the wallet opens the withdrawal screen; on any other day it shows the allowed window in a
 * dialog, and the helper launches the screen itself with the balance, so each test passes on any
 * day. Submitting goes through an SMS code read back from the server. Back on the wallet, the
 * balance shows the withdrawn amount taken off.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.norneto.xiuyixiueng.activity.ENG1WalletActivity;
import com.norneto.xiuyixiueng.activity.ENG1WalletDetailActivity;
import com.norneto.xiuyixiueng.activity.ENG1WithdrawActivity;
import com.norneto.xiuyixiueng.activity.ENG1WithdrawOkActivity;
import com.norneto.xiuyixiueng.activity.ENG3EntryActivity;
import com.wp.common.common.ToolOfString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/** The wallet, its bills and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** Logs in and opens the wallet from the Me tab. */
	Activity wallet(String phone) {
		TabActivity frame = host.startApp();
		host.login(phone, "123456");
		// The app is started before login, and meTab returns the Me tab's activity from the frame
		// so its wallet row can be tapped.
		tap(host.meTab(frame), R.id.wallet);
		return host.next(ENG1WalletActivity.class);
	}

	/** Withdrawals are taken on Wednesdays, by the day the wallet reads. */
	static boolean wednesday() {
		// Calendar.getInstance uses the current time in the default time zone, so the answer
		// changes with the day the test runs.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
	}

	/** The withdrawal screen with the wallet's balance: the wallet opens it on a Wednesday, the test on other days. */
	Activity withdrawal(Activity wallet) {
		tap(wallet, R.id.submit);
		if (wednesday()) {
			return host.next(ENG1WithdrawActivity.class);
		}
		// Off Wednesday, the submit button shows the allowed time window instead of starting
		// anything.
		assertEquals("提现时间周三(9:00-16:00)", AppHost.dialogText());
		// The balance text goes in as INTENT_DATA, so the screen shows the same amount the wallet
		// displayed.
		return host.launch(ENG1WithdrawActivity.class, new Intent().putExtra("INTENT_DATA", text(wallet, R.id.balance)));
	}

	@Test
	public void walletShowsTheBalanceAndOpensTheWithdrawalOnlyOnWednesday() {
		Activity wallet = wallet("13800000001");
		// The seeded engineer's bills come to a balance of 320.
		host.waitUntil(() -> text(wallet, R.id.balance).equals("320"));
		// A type 3 bill of 50.00 is added, so after a refresh the balance reads 320 + 50 = 370.
		host.server.addBill("13800000001", "3", "50.00");
		// Dragging the slide layout down by 400 pulls it to refresh.
		AppHost.drag(wallet.findViewById(R.id.slidLinearLayout), 400);
		host.waitUntil(() -> text(wallet, R.id.balance).equals("370"));
		assertEquals("370", withdrawal(wallet).getIntent().getStringExtra("INTENT_DATA"));
	}

	@Test
	public void withdrawalIsRefusedWithoutMoney() {
		host.server.addEngineer("13800000009", AccountJobsTest.PASSWORD_MD5);
		Activity wallet = wallet("13800000009");
		host.waitUntil(() -> text(wallet, R.id.balance).equals("0"));
		tap(wallet, R.id.submit);
		// Which refusal appears depends on the day: on Wednesday the zero balance is refused,
		// otherwise the time window is shown.
		assertEquals(wednesday() ? "可提现金额不足" : "提现时间周三(9:00-16:00)", AppHost.dialogText());
		// Neither refusal starts a screen.
		assertEquals(null, host.nextIntent());
	}

	@Test
	public void billsShowByTabAndMonthWithTheirTotal() {
		host.server.addEngineer("13800000009", AccountJobsTest.PASSWORD_MD5);
		// A type 1 bill of 100.00 counts in and a type 2 bill of 30.00 counts out. The first view
		// totals 100 − 30 = 70, the bankuai tab 100, and the jihuo tab −30.
		host.server.addBill("13800000009", "1", "100.00");
		host.server.addBill("13800000009", "2", "30.00");
		Activity wallet = wallet("13800000009");
		tap(wallet, R.id.title_right_view);
		Activity bills = host.next(ENG1WalletDetailActivity.class);
		host.waitUntil(() -> text(bills, R.id.total).equals("70元"));
		bills.findViewById(R.id.rb_bankuai).performClick(); // a tab: the radio checks itself
		host.waitUntil(() -> text(bills, R.id.total).equals("100元"));
		bills.findViewById(R.id.rb_jihuo).performClick();
		host.waitUntil(() -> text(bills, R.id.total).equals("-30元"));

		String thisMonth = ToolOfString.getDateStr(new Date(), "yyyy-MM");
		Calendar last = Calendar.getInstance();
		// Calendar.add carries into the year, so from January the previous month is December of
		// the year before.
		last.add(Calendar.MONTH, -1);
		tap(bills, R.id.image_left_month);
		assertEquals(ToolOfString.getDateStr(last.getTime(), "yyyy-MM"), text(bills, R.id.text_query_time));
		// Both bills fall in the current month, so the month before totals 0.
		host.waitUntil(() -> text(bills, R.id.total).equals("0元"));
		tap(bills, R.id.image_right_month);
		// Two taps forward from last month end on this month, so the month picker does not go past
		// the current month.
		tap(bills, R.id.image_right_month);
		assertEquals(thisMonth, text(bills, R.id.text_query_time));
		// The jihuo tab is still selected, so this month's total is −30 again.
		host.waitUntil(() -> text(bills, R.id.total).equals("-30元"));
	}

	/** The seed engineer's wallet, its balance loaded. */
	Activity seedWallet() {
		Activity wallet = wallet("13800000001");
		host.waitUntil(() -> text(wallet, R.id.balance).equals("320"));
		return wallet;
	}

	@Test
	public void withdrawalWithTheSmsCodeEndsOnItsDonePage() {
		Activity wallet = seedWallet();
		Activity withdraw = withdrawal(wallet);
		assertEquals("320", text(withdraw, R.id.canMoney));
		type(withdraw, R.id.realName, "王建国");
		type(withdraw, R.id.bankCardId, "6222020200112233445");
		type(withdraw, R.id.money, "100");
		tap(withdraw, R.id.verifyCodeBtn);
		// The code arrives later, so the test polls until the server has recorded one for the
		// phone under type 5, then types it in.
		host.waitUntil(() -> host.server.smsCode("13800000001", "5") != null);
		type(withdraw, R.id.verifyCode, host.server.smsCode("13800000001", "5"));
		tap(withdraw, R.id.keyBottom);
		host.waitUntil(withdraw::isFinishing);
		Activity done = host.next(ENG1WithdrawOkActivity.class);
		tap(done, R.id.eng03entry);
		assertEquals(ENG3EntryActivity.class.getName(), host.nextIntent().getComponent().getClassName());
		AppHost.comeBack(wallet);
		// 320 − 100 withdrawn = 220 once the resumed wallet reloads.
		host.waitUntil(() -> text(wallet, R.id.balance).equals("220"));
	}

	@Test
	public void withdrawalChecksItsFieldsAndTheBalance() {
		Activity withdraw = withdrawal(seedWallet());
		type(withdraw, R.id.bankCardId, "6222020200112233445");
		// 1000 is above the 320 balance, but the empty name is refused first in a dialog. The
		// balance refusal comes next, as a toast that arrives later.
		type(withdraw, R.id.money, "1000");
		type(withdraw, R.id.verifyCode, "123456");
		tap(withdraw, R.id.keyBottom);
		assertEquals("请输入真实姓名", AppHost.dialogText());
		type(withdraw, R.id.realName, "王建国");
		tap(withdraw, R.id.keyBottom);
		host.waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused request leaves the screen open.
		assertEquals(false, withdraw.isFinishing());
	}
}
