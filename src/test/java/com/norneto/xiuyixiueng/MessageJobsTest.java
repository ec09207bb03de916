/*
 * Checks the message screen of the Me tab. That screen lists one row per message kind, and each
 * row opens a list of that kind which loads a first page and loads more once scrolled to the end.
 * Before the app starts, the server gets 21 money messages of kind "4" and one logistics message
 * of kind "2".
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.ListView;

import com.norneto.xiuyixiueng.activity.ENG1MessageActivity;
import com.norneto.xiuyixiueng.activity.ENG1MessageListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages of the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** The messages of the kind shown on this row of the message screen, as the list first loads them. */
	ListView open(Activity messages, String kind) {
		// Clicks item2 of the row that shows this kind. It then waits for more than two entries,
		// so real rows have arrived beyond the header and footer.
		AppHost.row(messages.findViewById(R.id.listView), kind).findViewById(R.id.item2).performClick();
		Activity list = host.next(ENG1MessageListActivity.class);
		assertEquals(kind, AppHost.text(list, R.id.title_text));
		ListView view = list.findViewById(R.id.listView);
		host.waitUntil(() -> view.getAdapter().getCount() > 2);
		return view;
	}

	@Test
	public void eachKindListsItsMessagesAndLoadsMore() {
		for (int i = 1; i <= 21; i++) {
			// There are 21 messages of kind "4", one more than a page holds, so the last one only
			// comes with the next page.
			host.server.addMessage("13800000001", "4", "到账" + i, "维修提成 +" + i + " 元");
		}
		host.server.addMessage("13800000001", "2", "物流更新", "已签收");
		TabActivity frame = host.startApp();
		host.login("13800000001", "123456");
		tap(host.meTab(frame), R.id.message);
		Activity messages = host.next(ENG1MessageActivity.class);
		for (String kind : new String[] { "通知消息", "活动消息", "收支消息", "物流消息" }) {
			assertNotNull(AppHost.row(messages.findViewById(R.id.listView), kind));
		}

		ListView money = open(messages, "收支消息");
		assertEquals(22, money.getAdapter().getCount()); // 20 rows, the list's header and footer
		assertNotNull(AppHost.row(money, "到账21"));
		assertNull(AppHost.row(money, "物流更新"));
		// Scrolling to the end loads the rest: 22 plus the remaining "到账1" plus the seed's two
		// bill messages gives 25.
		AppHost.scrollToEnd(money);
		host.waitUntil(() -> money.getAdapter().getCount() == 25); // and the seed's 2 bills' messages
		assertNotNull(AppHost.row(money, "到账1"));

		ListView logistics = open(messages, "物流消息");
		// The one logistics message plus header and footer make 3 entries; none of the money
		// messages appear here.
		assertEquals(3, logistics.getAdapter().getCount());
		assertNotNull(AppHost.row(logistics, "物流更新"));
	}
}
