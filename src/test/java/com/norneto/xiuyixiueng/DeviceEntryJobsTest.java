package com.norneto.xiuyixiueng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norneto.xiuyixiueng.activity.ENG3EntryDetail;
import com.norneto.xiuyixiueng.activity.ENG3EntryManulActivity;
import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Issue 9, jobs 2 and 3: the devices tab ENG3EntryActivity, the QR scan, manual entry and the device form. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEntryJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	/** Logs in, starts the app and taps the devices tab. */
	private Activity devicesTab(String phone) {
		host.login(phone, "123456");
		FrameActivity frame = host.startApp();
		frame.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		return frame.getCurrentActivity();
	}

	/** My devices by day (121), the next page when scrolled to the end (122), the cached list. */
	@Test
	public void myDevicesByDay() {
		long now = System.currentTimeMillis();
		for (int i = 0; i < 21; i++) {
			host.server.addDevice("13800000001", "{deviceCode:'D" + i + "',brandName:'GE',categoryName:'影像设备',"
					+ "hospitalName:'市第一人民医院',createTime:'" + (now - (i < 2 ? 0 : 86400000L) - i) + "'}");
		}
		Activity tab = devicesTab("13800000001");
		ListView list = tab.findViewById(R.id.listView);
		host.waitUntil(() -> list.getAdapter().getCount() == 22); // 20 rows, the header and the footer
		assertEquals("D0", AppHost.text(tab, R.id.deviceCode));
		assertEquals(android.view.View.VISIBLE, list.getChildAt(1).findViewById(R.id.createTimeOut).getVisibility());
		assertEquals(android.view.View.GONE, list.getChildAt(2).findViewById(R.id.createTimeOut).getVisibility());

		list.setSelection(20);
		host.waitUntil(() -> list.getAdapter().getCount() == 23);

		host.server.stop();
		Activity again = host.launch(com.norneto.xiuyixiueng.activity.ENG3EntryActivity.class);
		assertEquals(22, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/** The QR scan decodes a camera frame, manual entry takes the typed code: each opens the device form. */
	@Test
	public void scanOrTypeTheCode() throws Exception {
		Activity tab = devicesTab("13800000001");
		AppHost.tap(tab, R.id.item_0);
		CaptureActivity scan = host.next(CaptureActivity.class);
		Field camera = CaptureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		Shadows.shadowOf((Camera) camera.get(scan)).invokePreviewCallback(frame("SN-NEW-0001"));
		assertEquals("SN-NEW-0001", AppHost.text(host.next(ENG3EntryDetail.class), R.id.entry2_et_deviceCode));

		AppHost.tap(tab, R.id.item_1);
		Activity manual = host.next(ENG3EntryManulActivity.class);
		AppHost.type(manual, R.id.number, "SN-NEW-0002");
		AppHost.tap(manual, R.id.title_right_view);
		assertEquals("SN-NEW-0002", AppHost.text(host.next(ENG3EntryDetail.class), R.id.entry2_et_deviceCode));
	}

	/** Manual entry asks for a code when none is typed. */
	@Test
	public void manualEntryNeedsACode() {
		AppHost.tap(devicesTab("13800000001"), R.id.item_1);
		AppHost.tap(host.next(ENG3EntryManulActivity.class), R.id.title_right_view);
		assertEquals("请输入二维码编号", AppHost.dialogText());
	}

	/** The device form: the lists from the skill data, the pickers, three photos (109-111), submit (120). */
	@Test
	public void enterADevice() throws Exception {
		Activity tab = devicesTab("13800000001");
		Activity form = openForm(tab, "SN-NEW-0003");
		AppHost.tap(form, R.id.entry);
		AppHost.pickChoice("检验设备");
		AppHost.tap(form, R.id.et_second_devicename);
		AppHost.pickChoice("生化分析仪");
		AppHost.tap(form, R.id.TextView01);
		AppHost.pickChoice("罗氏");
		AppHost.type(form, R.id.entry2_tv_model, "Cobas 8000");
		AppHost.type(form, R.id.textView1, "张主任");
		AppHost.type(form, R.id.et_phone, "13700000099");
		AppHost.type(form, R.id.et_hospitalName, "南京市第一医院");
		AppHost.type(form, R.id.textView3, "中山路1号");
		AppHost.tap(form, R.id.entry2_tv_buyTime);
		AppHost.cover(form);
		Activity calendar = host.next(CalendarSelectActivity.class);
		((DatePicker) calendar.findViewById(R.id.calendarView)).updateDate(2020, 4, 20);
		AppHost.tap(calendar, R.id.calendarCheck);
		AppHost.back(form, calendar);
		AppHost.tap(form, R.id.entry2_tv_city);
		host.chooseAddress(form, "江苏省", "南京市");
		for (int id : new int[] { R.id.image1, R.id.image2, R.id.image3 }) {
			host.pickGalleryPicture(form, id);
			host.run(500);
		}
		assertEquals("2020-05-20", AppHost.text(form, R.id.entry2_tv_buyTime));
		assertEquals("江苏省,南京市", AppHost.text(form, R.id.entry2_tv_city));
		assertEquals("张主任", AppHost.text(form, R.id.textView1));

		AppHost.tap(form, R.id.title_right_text1);
		host.waitUntil(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ListView list = tab.findViewById(R.id.listView);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 99, android.view.MotionEvent.ACTION_UP, 100, 200, 0));
		host.waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("SN-NEW-0003", AppHost.text(tab, R.id.deviceCode));
		assertEquals("罗氏", AppHost.text(tab, R.id.name));
	}

	/** An empty form is refused with the last missing field; a device another engineer entered is refused (304004). */
	@Test
	public void formChecks() {
		Activity tab = devicesTab("13800000001");
		Activity form = openForm(tab, "SN-NEW-0004");
		AppHost.tap(form, R.id.title_right_text1);
		assertEquals("请选择设备类型", AppHost.dialogText());

		host.server.addEngineer("13800000002", "e10adc3949ba59abbe56e057f20f883e");
		host.server.addDevice("13800000002", "{deviceCode:'SN-CT-0002'}");
		Activity taken = openForm(tab, "SN-CT-0002");
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && AppHost.dialogText().endsWith("SN-CT-0002"));
		assertTrue(AppHost.dialogText().startsWith("该设备已被其他工程师录入"));
		ShadowDialog.getLatestDialog().dismiss();
		host.waitUntil(taken::isFinishing);
	}

	/** The system ends the form while the date picker is open and makes it anew: the picked date still lands. */
	@Test
	public void aDatePickedForAFormMadeAnewIsKept() {
		Activity form = openForm(devicesTab("13800000001"), "SN-NEW-0005");
		AppHost.tap(form, R.id.entry2_tv_buyTime);
		AppHost.cover(form);
		org.robolectric.android.controller.ActivityController<ENG3EntryDetail> again =
				org.robolectric.Robolectric.buildActivity(ENG3EntryDetail.class, form.getIntent()).create().start();
		AppHost.stored(); // the form's lookup (123) has stored its answer before the result comes
		again.get().onActivityResult(2, 10, new android.content.Intent().putExtra("INTENT_DATA1", 2020)
				.putExtra("INTENT_DATA2", 5).putExtra("INTENT_DATA3", 20)); // the result comes before onResume
		again.resume();
		assertEquals("2020-05-20", AppHost.text(again.get(), R.id.entry2_tv_buyTime));
	}

	private Activity openForm(Activity tab, String code) {
		AppHost.tap(tab, R.id.item_1);
		Activity manual = host.next(ENG3EntryManulActivity.class);
		AppHost.type(manual, R.id.number, code);
		AppHost.tap(manual, R.id.title_right_view);
		AppHost.cover(manual);
		Activity form = host.next(ENG3EntryDetail.class);
		host.run(500);
		return form;
	}

	/** A 640x480 NV21 preview frame whose Y plane shows a QR code of text. */
	private static byte[] frame(String text) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				nv21[(y + 40) * 640 + x + 120] = code.get(x, y) ? 0 : (byte) 255;
			}
		}
		return nv21;
	}
}
