/*
 * Covers start-up. MainActivity sets the push alias, then during the splash stores the version
 * info and the start data in the local database. It then opens the guide on a first start, or the
 * main frame otherwise, and the frame passes on a page request from the launch intent. Also
 * covered: the update flow from a newer server version to an installer intent, the
 * uncaught-exception handler that copies its report to the clipboard and shows it in a dialog, and
 * two broadcast receivers.
 */
package com.norneto.xiuyixiueng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import com.norneto.xiuyixiueng.activity.FrameActivity;
import com.norneto.xiuyixiueng.activity.MainActivity;
import com.norneto.xiuyixiueng.activity.MainNavigateActivity;
import com.norneto.xiuyixiueng.activity.MessageDetailActivity;
import com.norneto.xiuyixiueng.activity.XBAFixRewardActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfShared;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.interfaces.UserInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

/** The start, the guide, the version update, the crash report and the two receivers. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void startFetchesTheStartDataAndOpensTheMainFrameWithThePage() {
		ToolOfShared.saveData(host.app, "KEY_ISFIRST_STR", "1.0"); // started before: no guide
		DbMoreMessageBean message = new DbMoreMessageBean();
		message.setfContent("您有新的订单");
		// INTENT_PAGE names the screen to show after start, and INTENT_PAGE_DATA carries its
		// payload, here a message bean whose content the detail must display.
		Intent intent = new Intent().putExtra("INTENT_PAGE", MessageDetailActivity.class.getName())
				.putExtra("INTENT_PAGE_DATA", message);
		host.launch(MainActivity.class, intent);
		// The alias is already set before the splash ends. With no one logged in it is 0.
		assertEquals("0", JPushInterface.getAlias());
		host.passSplash();
		NormalDbManager db = NormalDbManager.instance(host.app);
		assertEquals("1.0", db.queryAppInfo().getVersionName());
		// Data cached under getInterfaceKey(3, null) must contain the seeded text, which shows the
		// fetch ran during the splash.
		assertTrue(db.querySimpleData(UserInterface.getInterfaceKey(3, null)).contains("影像设备"));

		FrameActivity frame = host.next(FrameActivity.class);
		// The frame keeps INTENT_PAGE from MainActivity and then starts that page itself.
		assertEquals(MessageDetailActivity.class.getName(), frame.getIntent().getStringExtra("INTENT_PAGE"));
		MessageDetailActivity detail = host.next(MessageDetailActivity.class);
		assertEquals("您有新的订单", AppHost.text(detail, R.id.message_detail_text));
	}

	@Test
	public void firstStartShowsTheGuideWhoseButtonOpensTheMainFrame() {
		host.launch(MainActivity.class);
		host.passSplash();
		MainNavigateActivity guide = host.next(MainNavigateActivity.class);
		AppHost.tap(guide, R.id.buttonGo);
		host.next(FrameActivity.class);
		// The guide's button stores the current version name under KEY_ISFIRST_STR. The first test
		// presets that same value to skip the guide.
		assertEquals("1.0", ToolOfShared.getData(host.app, "KEY_ISFIRST_STR", ""));
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		host.server.setVersion(2, "2.0", "修复若干问题");
		host.startApp();
		assertEquals("2.0", NormalDbManager.instance(host.app).queryAppInfo().getVersionName());

		// The phone's package manager reads the downloaded archive: this app, signed as installed.
		File apk = new File(ToolOfSDCard.getAppPath(), "xbkjEng2.0.apk");
		Signature[] signed = { new Signature("0102") };
		shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).signatures = signed;
		PackageInfo archive = new PackageInfo();
		archive.packageName = host.app.getPackageName();
		archive.signatures = signed;
		// Archive info is keyed by absolute path, so it must match where the download is written:
		// the app path plus xbkjEng2.0.apk.
		shadowOf(host.app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		// The main frame offers the newer version; 立即更新 starts the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download has not finished when the click returns, so the test polls until an
		// activity has been started.
		host.waitUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null);
		Intent install = host.nextIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Only paths are compared, so the check ignores how the data URI is formed beyond its
		// path.
		assertEquals(Uri.fromFile(apk).getPath(), install.getData().getPath());
		// The file content must contain 2.0, which shows the download was actually written and not
		// just named.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("2.0"));
	}

	@Test
	public void anUncaughtExceptionShowsTheReportAndCopiesIt() throws Exception {
		host.startApp(); // the start installs the report handler
		// The default handler is process-wide. Finding an AppException there shows that startApp
		// installed it.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("订单数据为空");
		}, "worker");
		worker.start();
		// join returns once the thread has died. The report still reaches the clipboard later,
		// hence the wait that follows.
		worker.join();
		ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
		host.waitUntil(() -> clipboard.getText() != null);
		// The report names the failing thread as Thread:worker and includes the exception's
		// message.
		assertTrue(clipboard.getText().toString().contains("Thread:worker"));
		assertTrue(clipboard.getText().toString().contains("订单数据为空"));
		TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.showMsg);
		assertTrue(shown.getText().toString().contains("订单数据为空"));
	}

	@Test
	public void receiversRegisterWithWeChatAndProtectAfterTheScreenGoesOff() {
		// registeredAppId is a static field, so it is cleared first to make sure only this
		// broadcast can set it.
		WXAPIFactory.registeredAppId = null;
		host.app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		host.run(100);
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);

		host.launch(XBAFixRewardActivity.class);
		// The screen-off broadcast is sent after an app-opened instance exists. The later, freshly
		// built instance is the one expected to finish.
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(100);
		// A screen not opened by the app (no safety marker) is closed on its next resume.
		assertTrue(Robolectric.buildActivity(XBAFixRewardActivity.class).setup().get().isFinishing());
	}
}
