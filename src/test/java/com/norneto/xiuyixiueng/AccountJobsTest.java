/*
 * Robolectric tests that drive the Me tab and the account editors against the AppHost's server.
 * Each test seeds or logs in an engineer, opens screens through host.next, and waits on server
 * answers with waitUntil. Every test ends by checking what a screen shows or what the stored login
 * record holds. After an editor closes, comeBack resumes the screen behind it so that screen
 * reloads from the server.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.tap;
import static com.norneto.xiuyixiueng.AppHost.text;
import static com.norneto.xiuyixiueng.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.norneto.xiuyixiueng.activity.ENG1BAccountActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetAccountActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrChooseActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetContactPersonActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetPhoneActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetSkillChooseActivity;
import com.norneto.xiuyixiueng.activity.ENGZPictureActivity;
import com.norneto.xiuyixiueng.activity.ENGZVerifyExperienceActivity;
import com.norneto.xiuyixiueng.activity.XBZSetPasswdActivity1;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.norneto.xiuyixiueng.activity.ENG1WalletActivity;
import com.norneto.xiuyixiueng.activity.ENGZVerifyDetail;
import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Me tab and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	static final String PASSWORD_MD5 = "e14fcd72fc01736928c70c08a0328de5"; // 123456
	@Rule
	public final AppHost host = new AppHost();
	/**
	 * Set by meTab() and used later by comeBack to resume the main frame and its current tab.
	 */
	FrameActivity frame;

	/** The main frame's third tab, as the user opens it. */
	Activity meTab() {
		frame = host.startApp();
		return host.meTab(frame);
	}

	/**
	 * The same wallet tap leads to three screens as state changes: login while logged out, the
	 * verify detail while the server's state is the one set by setExamin, and the wallet once the
	 * server has approved the engineer.
	 */
	@Test
	public void meTabOpensEachEntryByLoginAndCertification() {
		host.server.addEngineer("13800000009", PASSWORD_MD5);
		host.server.setExamin("13800000009", "1");
		Activity me = meTab();
		assertEquals(ENG1BAccountActivity.class, me.getClass());
		tap(me, R.id.wallet);
		Activity login = host.next(XBZLoginActivity.class);
		type(login, R.id.page_login_phone, "13800000009");
		type(login, R.id.page_login_pswd, "123456");
		tap(login, R.id.key_bottom);
		// The login must finish before the frame resumes, or the Me tab would reload without a
		// session.
		host.waitUntil(login::isFinishing);

		AppHost.comeBack(frame);
		SlidLinearLayout header = me.findViewById(R.id.slidLayout);
		// Resuming refreshes the Me tab, and the refresh rewrites the login record; the phone is
		// read only after it ends.
		host.waitUntil(() -> !header.isHeadInTask());
		assertEquals("13800000009", text(me, R.id.phone));
		tap(me, R.id.wallet);
		host.next(ENGZVerifyDetail.class);

		host.server.approve("13800000009");
		// Approval changes only the server, so the header is dragged 400 px down to refetch the
		// account before the next tap.
		AppHost.drag(header, 400);
		host.waitUntil(() -> !header.isHeadInTask());
		tap(me, R.id.wallet);
		host.next(ENG1WalletActivity.class);
		tap(me, R.id.helpEditor);
		assertEquals("http://203.0.113.10:88/maintain/upload/engineerHome/useHelpEngineer.jsp",
				host.next(WebActivity.class).getIntent().getStringExtra("INTENT_DATA"));
	}

	/** The seed engineer logs in and opens the account screen from the Me tab. */
	Activity account() {
		// Logging in first makes the Me tab show the account. The name loads asynchronously, so
		// the screen is used only once it appears.
		host.login("13800000001", "123456");
		Activity me = meTab();
		tap(me, R.id.mainTitle);
		Activity account = host.next(ENG1SetAccountActivity.class);
		host.waitUntil(() -> text(account, R.id.engineerName).equals("王建国"));
		return account;
	}

	/** The login record the app keeps (an empty one while a refresh rewrites it). */
	static DbXBEnginerBean stored() {
		DbXBEnginerBean bean = UserDbManager.instance(null).queryLoginBean();
		return bean == null ? new DbXBEnginerBean() : bean;
	}

	@Test
	public void accountShowsTheProfileAndOpensEachEditor() {
		Activity account = account();
		assertEquals("13800000001", text(account, R.id.phone));
		assertEquals("已选择", text(account, R.id.skillDetail));
		tap(account, R.id.gotoSetPswd);
		// The password editor is given the logged-in phone in INTENT_DATA.
		assertEquals("13800000001", host.next(XBZSetPasswdActivity1.class).getIntent().getStringExtra("INTENT_DATA"));
		tap(account, R.id.gotoItem8);
		host.next(ENGZPictureActivity.class);
		tap(account, R.id.itemBmaintenance);
		host.next(ENGZVerifyExperienceActivity.class);
		tap(account, R.id.gotoItem10);
		Activity contact = host.next(ENG1SetContactPersonActivity.class);
		assertEquals("李芳", text(contact, R.id.textView_pressingName));
		assertEquals("13900000002", text(contact, R.id.textView_pressingphone));
	}

	@Test
	public void phoneIsChangedWithACodeSentToTheNewNumber() {
		Activity account = account();
		tap(account, R.id.gotoItem3);
		Activity phone = host.next(ENG1SetPhoneActivity.class);
		type(phone, R.id.phoneNumber, "13800000077");
		tap(phone, R.id.verifyCodeBtn);
		// The test waits until the server has recorded a code for the new number, then types
		// exactly that code.
		host.waitUntil(() -> host.server.smsCode("13800000077", "4") != null);
		type(phone, R.id.verifyCode, host.server.smsCode("13800000077", "4"));
		tap(phone, R.id.title_right_view);
		host.waitUntil(phone::isFinishing);

		AppHost.comeBack(account);
		host.waitUntil(() -> text(account, R.id.phone).equals("13800000077"));
	}

	@Test
	public void aWrongCodeKeepsThePhone() {
		Activity account = account();
		tap(account, R.id.gotoItem3);
		Activity phone = host.next(ENG1SetPhoneActivity.class);
		type(phone, R.id.phoneNumber, "13800000077");
		tap(phone, R.id.verifyCodeBtn);
		host.waitUntil(() -> host.server.smsCode("13800000077", "4") != null);
		// The typed code always differs from the sent one: 111111 if the server sent 000000,
		// otherwise 000000.
		type(phone, R.id.verifyCode, "000000".equals(host.server.smsCode("13800000077", "4")) ? "111111" : "000000");
		tap(phone, R.id.title_right_view);
		// A toast signals the rejection. The screen must stay open and the stored phone must be
		// unchanged.
		host.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertFalse(phone.isFinishing());
		assertEquals("13800000001", stored().getPhone());
	}

	/**
	 * Starts from the three skills the seed account already has and adds a category and an item,
	 * giving four tiles.
	 */
	@Test
	@Config(qualifiers = "h1200dp") // a tall phone: the three lists of the screen show their rows
	public void skillsAreAddedByCategoryAndSaved() {
		Activity account = account();
		tap(account, R.id.gotoItem4);
		ENG1SetSkillChooseActivity skills = host.next(ENG1SetSkillChooseActivity.class);
		GridView grid = skills.findViewById(R.id.gridView);
		host.waitUntil(() -> grid.getAdapter().getCount() == 3);
		tap(skills, R.id.editadd);
		AppHost.tapRow(skills.findViewById(R.id.expandList), "急救设备");
		AppHost.tapRow(skills.findViewById(R.id.expandList), "呼吸机");
		// Gives the screen 200 ms of real and looper time before the second list is used.
		host.run(200);
		AppHost.tapRow(skills.findViewById(R.id.listViewAll), "迈瑞");
		// The first title tap ends editing and updates the grid; the second saves and closes the
		// screen.
		tap(skills, R.id.title_right_view);
		assertEquals(4, grid.getAdapter().getCount());
		tap(skills, R.id.title_right_view);
		host.waitUntil(skills::isFinishing);

		AppHost.comeBack(account);
		// Saving is checked through the stored record as comma-separated ids, once the refresh
		// after comeBack has written it.
		host.waitUntil(() -> "101,103,301,302".equals(stored().getSkillDetail()));
	}

	@Test
	public void areasArePickedByProvinceAndCityAndSaved() {
		Activity account = account();
		tap(account, R.id.gotoItem5);
		Activity areas = host.next(ENG1SetAddrActivity.class);
		ListView list = areas.findViewById(R.id.listView1);
		assertNotNull(AppHost.row(list, "全国"));
		// The add row's item0 child opens the province chooser; a tap on the row itself is not
		// used.
		AppHost.row(list, "添加地区").findViewById(R.id.item0).performClick();
		Activity provinces = host.next(ENG1SetAddrChooseActivity.class);
		ListView provinceList = provinces.findViewById(R.id.listView);
		AppHost.tapRow(provinceList, "全国");
		AppHost.tapRow(provinceList, "江苏省");
		Activity cities = host.next(ENG1SetAddrChooseActivity.class);
		AppHost.tapRow(cities.findViewById(R.id.listView), "南京市");
		AppHost.tapRow(cities.findViewById(R.id.listView), "苏州市");
		tap(cities, R.id.title_right_view);
		// Results travel back one level at a time: the city chooser to the province chooser, then
		// the province chooser to the area list.
		AppHost.giveResult(cities, provinces);
		AppHost.giveResult(provinces, areas);
		assertNotNull(AppHost.row(list, "江苏省,南京市"));
		// The row's right image removes that area from the list.
		AppHost.row(list, "江苏省,苏州市").findViewById(R.id.right_iv_img).performClick();
		assertNull(AppHost.row(list, "江苏省,苏州市"));

		AppHost.row(list, "添加地区").findViewById(R.id.item0).performClick();
		provinces = host.next(ENG1SetAddrChooseActivity.class);
		AppHost.tapRow(provinces.findViewById(R.id.listView), "浙江省");
		cities = host.next(ENG1SetAddrChooseActivity.class);
		for (String row : new String[] { "杭州市", "全浙江省", "全浙江省", "杭州市" }) { // Hangzhou, all, none, Hangzhou
			AppHost.tapRow(cities.findViewById(R.id.listView), row);
		}
		tap(cities, R.id.title_right_view);
		AppHost.giveResult(cities, provinces);
		AppHost.giveResult(provinces, areas);
		// Only two rows are left before saving, and the stored value holds one entry for each.
		assertNull(AppHost.row(list, "江苏省,苏州市"));
		tap(areas, R.id.title_right_view);
		host.waitUntil(areas::isFinishing);

		AppHost.comeBack(account);
		host.waitUntil(() -> "320100,330100".equals(stored().getServiceAddress()));
	}
}
