/*
 * Robolectric tests that drive the engineer certification form (ENGZVerifyDetail), the
 * work-experience list and its editor, and the photo viewer, all through the AppHost rule's fake
 * server and UI helpers. Before each test, setUp seeds one engineer whose examin flag is "0". Each
 * test reaches the form either by logging in or by registering a new phone, then moves from screen
 * to screen in a fixed order: tap, cover, host.next to get the screen that opened, act on it, then
 * AppHost.back to return its result. The checks cover on-screen text, dialogs, toasts and the
 * engineer record the server holds afterwards.
 */
package com.norneto.xiuyixiueng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norneto.xiuyixiueng.activity.ENG1SetAccountActivity;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrActivity;
import com.norneto.xiuyixiueng.activity.ENGZEntryActivity;
import com.norneto.xiuyixiueng.activity.ENGZPictureActivity;
import com.norneto.xiuyixiueng.activity.ENGZVerifyDetail;
import com.norneto.xiuyixiueng.activity.ENGZVerifyExperienceActivity;
import com.norneto.xiuyixiueng.activity.ENGZVfExperienceAddActivity;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.views.SwitchButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Issue 9, jobs 4 to 7: certification, work experience list and editor, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {
	/**
	 * The engineer seeded before every test; submitCertification uses its own freshly registered
	 * phone instead.
	 */
	private static final String PHONE = "13800000002";
	/**
	 * Each test reaches the fake server, login, activity hand-offs and waits only through this
	 * rule.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void setUp() {
		host.server.addEngineer(PHONE, "e10adc3949ba59abbe56e057f20f883e");
		// The examin flag starts at "0", the uncertified state in which certification() expects
		// the take-orders switch to open ENGZVerifyDetail.
		host.server.setExamin(PHONE, "0");
	}

	/** A new engineer opens the certification from the home tab's take-orders switch. */
	private Activity certification() {
		// The plain password here is what the seeded account accepts.
		host.login(PHONE, "123456");
		// keyBottom on the home tab is the take-orders switch named in the comment above.
		AppHost.tap(host.startApp().getCurrentActivity(), R.id.keyBottom);
		return host.next(ENGZVerifyDetail.class);
	}

	/** A phone that is not yet an engineer registers from the login screen the take-orders switch opens. */
	private Activity registered(String phone) {
		// With no login, the switch opens XBZLoginActivity; registering there, with null as the
		// last argument, leads on to the form.
		AppHost.tap(host.startApp().getCurrentActivity(), R.id.keyBottom);
		host.register(host.next(XBZLoginActivity.class), phone, null);
		return host.next(ENGZVerifyDetail.class);
	}

	/** Its fields and choices, the service area, the five photos (109-113), the travel switch, submit (114). */
	@Test
	public void submitCertification() throws Exception {
		// This phone is not seeded, so it goes through registration rather than setUp.
		String phone = "13900000009";
		Activity form = registered(phone);
		// The experience is added after registration so it belongs to the new phone; its returned
		// id is what the submitted profile's maintenanceId must equal.
		String experience = host.server.addMaintenance(phone, "{companyName:'南京医疗设备公司',entryTime:'2015-03',leaveTime:'至今'}");
		AppHost.type(form, R.id.engineerName, "李强");
		AppHost.type(form, R.id.idcardNo, "320102198001010012");
		// Tapping a choice item opens a list, and pickChoice selects the entry by its label.
		AppHost.tap(form, R.id.itemArecordFormal);
		AppHost.pickChoice("本科");
		AppHost.tap(form, R.id.itemAtechnicalOffices);
		AppHost.pickChoice("5-7年");
		AppHost.type(form, R.id.pressingName, "李芳");
		AppHost.tap(form, R.id.itemApressingrelation);
		AppHost.pickChoice("配偶");
		AppHost.type(form, R.id.pressingphone, "13900000003");
		AppHost.tap(form, R.id.itemAhospitalgrade);
		// The chosen city shows on the form as 南京市 and reaches the server as 320100.
		host.chooseAddress(form, "江苏省", "南京市");
		AppHost.tap(form, R.id.itemBmaintenance);
		AppHost.cover(form);
		Activity list = host.next(ENGZVerifyExperienceActivity.class);
		// The list loads from the server, so the test waits for the count instead of reading it at
		// once.
		host.waitUntil(() -> ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount() == 4); // header, row, add row, footer
		// Pressing back sets the list's result, and AppHost.back delivers it to the form, which is
		// why maintenanceId later reads 已填写.
		list.onBackPressed();
		AppHost.back(form, list);
		AppHost.tap(form, R.id.itemCskillDetail); // the skill picker answers as it does
		AppHost.cover(form);
		// No picker screen runs; the intent it was started with is answered directly with result
		// code 10 and the ids "101,103".
		AppHost.back(form, host.nextIntent(), 10, new Intent().putExtra("RESULT_DATA", "101,103"));
		AppHost.tap(form, R.id.itemCserviceAddress);
		AppHost.cover(form);
		Activity areas = host.next(ENG1SetAddrActivity.class);
		// With no service area yet, the empty view and its add button show.
		assertTrue(areas.findViewById(R.id.empty_view).isShown());
		assertEquals("还没有添加地址", AppHost.text(areas, R.id.empty_info));
		assertEquals("添加城市", AppHost.text(areas, R.id.add));
		AppHost.tap(areas, R.id.add);
		host.chooseAddress(areas, "江苏省", "南京市");
		areas.onBackPressed();
		AppHost.back(form, areas);
		// Every photo slot is filled from the gallery, with half a second run between picks.
		for (int id : new int[] { R.id.personPhoto, R.id.idCardfileno, R.id.aptitudeproveno, R.id.identityF,
				R.id.identityZ }) {
			host.pickGalleryPicture(form, id);
			host.run(500);
		}
		// Turning the travel switch on is what makes the profile's isEvection read "1".
		form.findViewById(R.id.isEvection).performClick();
		assertEquals("南京市", AppHost.text(form, R.id.hospitalgrade));
		assertEquals("已填写", AppHost.text(form, R.id.maintenanceId));
		assertEquals("已选择", AppHost.text(form, R.id.serviceAddress));

		AppHost.tap(form, R.id.btn_bottom);
		// Submitting goes through the server, so the test waits until the form finishes.
		host.waitUntil(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject profile = host.server.engineer(phone);
		// A successful submission moves examin from "0" to "1".
		assertEquals("1", profile.get("examin").getAsString());
		assertEquals("1", profile.get("isEvection").getAsString());
		assertEquals(experience, profile.get("maintenanceId").getAsString());
		// The same Jiangsu and Nanjing choice gives 320100 for both the hospital area and the
		// service area.
		assertEquals("320100", profile.get("hospitalgrade").getAsString());
		assertEquals("320100", profile.get("serviceAddress").getAsString());
		// The photo field holds the path the upload returned, not the local picture.
		assertTrue(profile.get("identityZ").getAsString().contains("/upload/pic/"));
	}

	/** What the engineer filled in is kept as a draft when the form is left, and shown when it opens again. */
	@Test
	public void certificationDraft() {
		Activity form = certification();
		// Text, a choice and the switch are each set, so each kind of field is checked in the
		// draft.
		AppHost.type(form, R.id.engineerName, "李强");
		AppHost.tap(form, R.id.itemArecordFormal);
		AppHost.pickChoice("本科");
		form.findViewById(R.id.isEvection).performClick();
		AppHost.cover(form);
		// Covering and finishing the form leaves it, and leaving is when the draft is kept.
		form.finish();

		Activity again = host.launch(ENGZVerifyDetail.class);
		assertEquals("李强", AppHost.text(again, R.id.engineerName));
		assertEquals("本科", AppHost.text(again, R.id.recordFormal));
		// The switch state comes back from the draft as well as the text fields.
		assertTrue(((SwitchButton) again.findViewById(R.id.isEvection)).isChecked());
	}

	/** An empty form (the account's name aside) is refused with the last missing item. */
	@Test
	public void certificationChecks() {
		Activity form = certification();
		// With nothing filled in, the refusal dialog names the ID number, since the name comes
		// from the account.
		AppHost.tap(form, R.id.btn_bottom);
		assertEquals("请输入身份证号", AppHost.dialogText());
	}

	/** The experience list (107): in edit mode one is deleted (108); the ids left go back to the form. */
	@Test
	public void experienceList() {
		// Two experiences are seeded; only the second one's id is kept for the check.
		host.server.addMaintenance(PHONE, "{companyName:'南京医疗设备公司',entryTime:'2015-03',leaveTime:'2018-06'}");
		String kept = host.server.addMaintenance(PHONE, "{companyName:'苏州医械公司',entryTime:'2018-07',leaveTime:'至今'}");
		Activity form = certification();
		AppHost.tap(form, R.id.itemBmaintenance);
		AppHost.cover(form);
		Activity list = host.next(ENGZVerifyExperienceActivity.class);
		ListView rows = list.findViewById(R.id.listView1);
		// Five items: header, two rows, the add row and the footer.
		host.waitUntil(() -> rows.getAdapter().getCount() == 5);
		// The title's right button turns on edit mode; running 100 ms lets the rows redraw with
		// their delete icons.
		AppHost.tap(list, R.id.title_right_view);
		host.run(100);
		// Child 0 is the header, so this deletes the first row, 南京医疗设备公司.
		rows.getChildAt(1).findViewById(R.id.img1).performClick();
		host.waitUntil(() -> rows.getAdapter().getCount() == 4);
		assertEquals("苏州医械公司", AppHost.text(list, R.id.company_name));
		list.onBackPressed();
		// After the delete, only the kept id is returned under RESULT_DATA.
		assertEquals(kept, Shadows.shadowOf(list).getResultIntent().getStringExtra("RESULT_DATA"));
		AppHost.back(form, list);
		assertEquals("已填写", AppHost.text(form, R.id.maintenanceId));
	}

	/** Opened from the account, the list keeps the engineer's last experience. */
	@Test
	public void lastExperienceIsKept() {
		// An approved engineer reaches the list from the account screen rather than the
		// certification form.
		host.server.approve(PHONE);
		host.server.addMaintenance(PHONE, "{companyName:'南京医疗设备公司',entryTime:'2015-03',leaveTime:'至今'}");
		host.login(PHONE, "123456");
		Activity account = host.launch(ENG1SetAccountActivity.class);
		AppHost.tap(account, R.id.itemBmaintenance);
		Activity list = host.next(ENGZVerifyExperienceActivity.class);
		ListView rows = list.findViewById(R.id.listView1);
		// Four items: header, the one row, the add row and the footer.
		host.waitUntil(() -> rows.getAdapter().getCount() == 4);
		AppHost.tap(list, R.id.title_right_view);
		host.run(100);
		rows.getChildAt(1).findViewById(R.id.img1).performClick();
		// Deleting the only experience is refused instead of leaving the list empty.
		assertEquals("至少要有一条维修经历", AppHost.dialogText());
	}

	/** Add an experience (105): its dates, the company, the description written in ENGZEntryActivity; then edit it (106). */
	@Test
	public void addAndEditAnExperience() {
		Activity form = certification();
		AppHost.tap(form, R.id.itemBmaintenance);
		AppHost.cover(form);
		Activity list = host.next(ENGZVerifyExperienceActivity.class);
		host.run(500);
		AppHost.tap(list, R.id.add);
		AppHost.cover(list);
		Activity add = host.next(ENGZVfExperienceAddActivity.class);
		AppHost.tap(add, R.id.item_0);
		AppHost.cover(add);
		Activity calendar = host.next(CalendarSelectActivity.class);
		((DatePicker) calendar.findViewById(R.id.calendarView)).updateDate(2015, 2, 1);
		// DatePicker months count from zero, so 2015, 2, 1 is 1 March 2015, shown as 2015-03.
		AppHost.tap(calendar, R.id.calendarCheck);
		AppHost.back(add, calendar);
		AppHost.tap(add, R.id.item_1);
		AppHost.cover(add);
		calendar = host.next(CalendarSelectActivity.class);
		// calendarTonow sets the leave time to 至今 instead of a date.
		AppHost.tap(calendar, R.id.calendarTonow);
		AppHost.back(add, calendar);
		AppHost.type(add, R.id.company_name, "南京医疗设备公司");
		AppHost.tap(add, R.id.item_3);
		AppHost.cover(add);
		Activity text = host.next(ENGZEntryActivity.class);
		AppHost.type(text, R.id.number, "CT 与彩超的维修");
		// Saving the text screen returns the description to the editor.
		AppHost.tap(text, R.id.title_right_view);
		AppHost.back(add, text);
		assertEquals("2015-03", AppHost.text(add, R.id.entry_time));
		assertEquals("至今", AppHost.text(add, R.id.leave_time));
		// Saving the editor posts the experience, so the test waits for it to finish before going
		// back.
		AppHost.tap(add, R.id.title_right_view);
		host.waitUntil(add::isFinishing);
		AppHost.back(list, add);
		ListView rows = list.findViewById(R.id.listView1);
		// The list reloads with the new row between the header and the add row.
		host.waitUntil(() -> rows.getAdapter().getCount() == 4);
		assertEquals("南京医疗设备公司", AppHost.text(list, R.id.company_name));

		// Tapping a row's detail reopens the editor with its stored values, including the
		// description.
		rows.getChildAt(1).findViewById(R.id.item_detail).performClick();
		AppHost.cover(list);
		Activity edit = host.next(ENGZVfExperienceAddActivity.class);
		assertEquals("CT 与彩超的维修", AppHost.text(edit, R.id.jobDetailc));
		AppHost.type(edit, R.id.company_name, "南京医疗设备有限公司");
		AppHost.tap(edit, R.id.title_right_view);
		host.waitUntil(edit::isFinishing);
		AppHost.back(list, edit);
		host.waitUntil(() -> "南京医疗设备有限公司".equals(AppHost.text(list, R.id.company_name)));
		// The edit replaces the row, so the count stays at four.
		assertEquals(4, rows.getAdapter().getCount());
	}

	/** The editor asks for the dates first, and takes no date after today. */
	@Test
	public void experienceChecks() {
		// Launched with no intent, the editor starts empty.
		Activity add = host.launch(ENGZVfExperienceAddActivity.class);
		// Saving an empty editor names the entry time first.
		AppHost.tap(add, R.id.title_right_view);
		assertEquals("请选择入职时间", AppHost.dialogText());
		AppHost.tap(add, R.id.item_0);
		AppHost.cover(add);
		Activity calendar = host.next(CalendarSelectActivity.class);
		((DatePicker) calendar.findViewById(R.id.calendarView)).updateDate(2099, 0, 1);
		// 2099, 0, 1 is 1 January 2099, later than today, so the date is refused as soon as it
		// returns.
		AppHost.tap(calendar, R.id.calendarCheck);
		AppHost.back(add, calendar);
		assertEquals("选择的时间必须小于当前时间", AppHost.dialogText());
	}

	/** The photo viewer lists the pictures it is handed; a tap opens one. */
	@Test
	public void photoViewer() {
		// The viewer takes its pictures as one comma-joined string under INTENT_DATA.
		String urls = host.server.baseUrl() + "/maintain/upload/pic/a.png," + host.server.baseUrl() + "/maintain/upload/pic/b.png";
		Activity viewer = host.launch(ENGZPictureActivity.class, new Intent().putExtra("INTENT_DATA", urls));
		ListView rows = viewer.findViewById(R.id.listView);
		assertEquals(5, rows.getAdapter().getCount()); // header, two pictures, the add row, footer
		// Position 0 is the header and 1 is a.png, so 2 is b.png.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent open = host.nextIntent();
		assertEquals(MultipointActicity.class.getName(), open.getComponent().getClassName());
		// The tapped picture's own URL is passed on to MultipointActicity.
		assertTrue(open.getStringExtra("INTENT_DATA").endsWith("/b.png"));
	}
}
