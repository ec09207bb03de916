/*
 * A Robolectric test of the engineer's evaluation list, its paging, one evaluation's detail and
 * the average tab, run against the fake server from AppHost. It seeds 21 evaluated orders next to
 * the seed order O9003, opens the list from the me tab's score, and checks that a second page
 * loads when the list is scrolled to the end.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;

import com.norneto.xiuyixiueng.activity.ENG1EvDetailActivity;
import com.norneto.xiuyixiueng.activity.ENG1EvaluationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engineer's evaluations. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void evaluationsListTheOrdersPageByPageAndTheAverage() {
		// minutesAgo of 1 to 21 makes 医院1 the newest, so 22 evaluated orders exist in all.
		for (int i = 1; i <= 21; i++) { // and the seed's order O9003 (市中医院), the oldest
			host.server.addOrder("{\"hospName\":\"医院" + i + "\",\"categoryID\":\"1\",\"brandName\":\"101\","
					+ "\"engineerPhone\":\"13800000001\",\"orderStatus\":30,\"minutesAgo\":" + i + ","
					+ "\"appraise\":{\"adviseRemark\":\"很及时" + i + "\",\"timesLiness\":4}}");
		}
		TabActivity frame = host.startApp();
		host.login("13800000001", "123456"); // average 4.8
		// O9003 gets the lowest mark in every field, which is what the average tab's 4.6 reflects.
		host.server.appraise("O9003", "一般", 1, 1, 1, 1, 1);
		tap(host.meTab(frame), R.id.appraiseScore);
		Activity evaluations = host.next(ENG1EvaluationActivity.class);

		ListView orders = evaluations.findViewById(R.id.orderlist);
		host.waitUntil(() -> orders.getAdapter().getCount() == 22); // 20 rows, header and footer
		AppHost.scrollToEnd(orders);
		// The second page brings the last two orders: 22 rows, plus header and footer.
		host.waitUntil(() -> orders.getAdapter().getCount() == 24);
		assertNotNull(AppHost.row(orders, "市中医院"));
		AppHost.row(orders, "医院1").findViewById(R.id.item2).performClick();
		Activity detail = host.next(ENG1EvDetailActivity.class);
		host.waitUntil(() -> text(detail, R.id.adviseRemark).equals("很及时1"));
		assertEquals("医院1", text(detail, R.id.hospitalName));
		assertEquals("4.8", text(detail, R.id.avgSatisFied));

		// radio1 switches from the order list to the average view, which loads its own figure.
		evaluations.findViewById(R.id.radio1).performClick(); // the tab of the average
		host.waitUntil(() -> text(evaluations, R.id.avgsatisfied).equals("4.6"));
	}
}
