package com.norneto.xiuyixiueng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wp.common.net.IBaseInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import repairserver.RepairServer;

/**
 * Plays the phone for the app under Robolectric: the repair-server stand-in on 127.0.0.1 with the
 * app's server setting pointed at it, the activities and services the app asks the system for, and
 * the main looper run while the app waits on the server.
 */
public class AppHost {
	public final RepairServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId = 1;

	public AppHost() {
		server = RepairServer.start(0);
		System.setProperty(IBaseInterface.SERVER_SETTING, server.baseUrl());
	}

	/** Ends the server and forgets the app's process-wide state, as a new process would. */
	public void close() {
		server.stop();
		// Answers still being stored on worker threads would open this test's databases again.
		java.util.concurrent.ThreadPoolExecutor requests =
				(java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		for (long end = System.currentTimeMillis() + 5000; requests.getActiveCount() > 0
				&& System.currentTimeMillis() < end;) {
			Thread.yield();
		}
		System.clearProperty(IBaseInterface.SERVER_SETTING);
		reset("com.wp.common.database.AccountDbHelper", "dbHelper", null);
		reset("com.wp.common.database.NormalDbHelper", "dbHelper", null);
		reset("com.wp.common.database.logics.UserDbManager", "userDbManager", null);
		reset("com.wp.common.database.logics.NormalDbManager", "projectDbManager", null);
		reset("com.wp.common.net.core.async.SyncBitmap", "instance", null);
		reset("com.wp.common.common.ToolOfSafe", "isProtect", false);
		for (String flag : new String[] { "isFreshOrder", "isFreshAccount", "isFreshOrders", "isFreshDevices",
				"isFreshExperience" }) {
			reset("com.wp.common.ui.BaseActivity", flag, false);
		}
		reset("com.wp.common.ui.BaseActivity", "tabPosition", 0);
		reset("com.wp.common.ui.BaseActivity", "numActivity", 0);
	}

	private static void reset(String cls, String field, Object value) {
		try {
			Field f = Class.forName(cls).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts an activity as the system does for a start the app did not make itself. */
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		intent.setClass(app, cls);
		intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent());
	}

	/**
	 * The next activity the app started, which must be of class cls; the system starts it.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the app started, or null. */
	public Intent nextIntent() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Runs the services the app started, one instance a class as the system keeps them. */
	@SuppressWarnings("unchecked")
	public void runServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			try {
				if (controller == null) {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
					services.put(name, controller);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.withIntent(intent).startCommand(0, startId++);
		}
	}

	/** Runs the looper and the services until cond holds; the server answers on other threads. */
	public void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the app run for ms of real time. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		waitUntil(() -> System.currentTimeMillis() >= end);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("nothing listens to " + activity.getResources().getResourceEntryName(id));
		}
	}

	// ---- issue 8 (orders): the app's start, its own login, the order list, pictures, dialogs -----

	/** Starts the app as its icon does: the start screen, then the main frame it opens. */
	public com.norneto.xiuyixiueng.activity.FrameActivity startApp() {
		launch(com.norneto.xiuyixiueng.activity.MainActivity.class);
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextIntent()) != null);
		return Robolectric.buildActivity(com.norneto.xiuyixiueng.activity.FrameActivity.class, next[0]).setup().get();
	}

	/** On the login screen the app opened, types phone and password, taps 登录 and waits until it closes. */
	public void logIn(String phone, String password) {
		Activity login = next(com.norneto.xiuyixiueng.activity.XBZLoginActivity.class);
		type(login, R.id.page_login_phone, phone);
		type(login, R.id.page_login_pswd, password);
		tap(login, R.id.key_bottom);
		waitUntil(login::isFinishing);
	}

	/** Starts the app and logs the seeded engineer in: 我的订单 on the Me tab opens the login first. */
	public com.norneto.xiuyixiueng.activity.FrameActivity startLoggedIn() {
		com.norneto.xiuyixiueng.activity.FrameActivity frame = startApp();
		frame.getTabHost().setCurrentTab(2);
		tap(frame.getCurrentActivity(), R.id.myOrder);
		logIn("13800000001", "123456");
		return frame;
	}

	/** Starts the app, logs in and taps 我的订单 on the Me tab: the list of the engineer's orders. */
	public Activity openMyOrders() {
		tap(startLoggedIn().getCurrentActivity(), R.id.myOrder);
		Activity orders = next(com.norneto.xiuyixiueng.activity.ENG1MyOrdersActivity.class);
		android.widget.ListView list = orders.findViewById(R.id.listView);
		waitUntil(() -> list.getCount() > 2);
		return orders;
	}

	/** The row of the order with this code in the list of my orders, scrolling down to it. */
	public static View orderRow(Activity orders, String orderCode) {
		android.widget.ListView list = orders.findViewById(R.id.listView);
		for (int scroll = 0; scroll < 30; scroll++, list.scrollListBy(list.getHeight() / 2)) {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView code = list.getChildAt(i).findViewById(R.id.orderCode);
				if (code != null && code.getText().toString().equals(orderCode)) {
					return list.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no row for " + orderCode);
	}

	/** Taps the row of the order with this code in the list of my orders and opens its screen. */
	public <T extends Activity> T openOrder(Activity orders, String orderCode, Class<T> screen) {
		orderRow(orders, orderCode).findViewById(R.id.item2).performClick();
		return awaitNext(screen);
	}

	/** Waits until the app starts an activity, which must be of class cls; the system starts it. */
	public <T extends Activity> T awaitNext(Class<T> cls) {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return next(cls);
	}

	/** Back on a screen when the one above it closes: it was paused and resumes. */
	public static void backTo(Activity activity) {
		android.app.Instrumentation system = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		system.callActivityOnPause(activity);
		system.callActivityOnResume(activity);
	}

	/** Pulls the screen's list or page down to reload it and waits until the reload is over. */
	public void pull(Activity activity, int slideId) {
		com.wp.common.ui.views.slidviews.ISlideView slide = activity.findViewById(slideId);
		slide.startHeadTask();
		waitUntil(() -> !slide.isHeadInTask());
	}

	/** Hands the result that the finished activity set back to the caller that started it for a result. */
	public void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Answers the gallery the activity opened with a small picture file, as a user's pick. */
	public void pickPicture(Activity activity) throws java.io.IOException {
		java.io.File file = new java.io.File(app.getCacheDir(), "pick.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		nextIntent();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
	}

	/** The text of the dialog on screen. */
	public static String dialogText() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString();
	}

	/** Taps the button of this id on the dialog on screen (R.id.dialogEnsure, R.id.dialogCancel). */
	public static void tapDialog(int id) {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Chooses the row at position in the list dialog on screen. */
	public static void choose(int position) {
		android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(position), position, position);
	}
}
