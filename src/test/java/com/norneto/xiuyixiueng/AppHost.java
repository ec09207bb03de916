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

import org.junit.rules.ExternalResource;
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
 * the main looper run while the app waits on the server. A test holds it as its @Rule: closed after
 * each test.
 */
public class AppHost extends ExternalResource {
	public final RepairServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private int startId = 1;

	public AppHost() {
		server = RepairServer.start(0);
		System.setProperty(IBaseInterface.SERVER_SETTING, server.baseUrl());
	}

	@Override
	protected void after() {
		close();
	}

	/** Ends the server and forgets the app's process-wide state, as a new process would. */
	public void close() {
		server.stop();
		// Answers still being stored on worker threads would open this test's databases again.
		stored();
		// Robolectric drops the looper's messages after each test: animations left running would
		// keep the next test's animations from being stepped.
		com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
		System.clearProperty(IBaseInterface.SERVER_SETTING);
		reset("com.wp.common.database.AccountDbHelper", "dbHelper", null);
		reset("com.wp.common.database.NormalDbHelper", "dbHelper", null);
		reset("com.wp.common.database.logics.UserDbManager", "userDbManager", null);
		reset("com.wp.common.database.logics.NormalDbManager", "projectDbManager", null);
		reset("com.wp.common.net.core.async.SyncBitmap", "instance", null);
		reset("com.wp.common.common.ToolOfSafe", "isProtect", false);
		reset("com.norneto.xiuyixiueng.AppException", "appException", null);
		Thread.setDefaultUncaughtExceptionHandler(null);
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

	/**
	 * Waits, without running the looper, until the requests the app has sent have stored their
	 * answers (they run one after another); what they show waits for the looper.
	 */
	public static void stored() {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			if (!done.await(15, java.util.concurrent.TimeUnit.SECONDS)) {
				throw new AssertionError("timed out waiting");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the looper and the services until the requests sent, and those their answers send, are answered and shown. */
	public void answered() {
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (runServices(), stored(); !main.isIdle(); runServices(), stored()) {
			main.idle();
		}
	}

	/** Lets the app run for ms, of real time (its threads) and of the looper's clock (its timers). */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		long clockEnd = android.os.SystemClock.uptimeMillis() + ms;
		waitUntil(() -> System.currentTimeMillis() >= end && android.os.SystemClock.uptimeMillis() >= clockEnd);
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

	// ---- sign-in and dialogs (issue 6) ----

	/** Logs phone in on the password login screen, as a user does. */
	public void login(String phone, String password) {
		Activity login = launch(com.norneto.xiuyixiueng.activity.XBZLoginActivity.class);
		type(login, R.id.page_login_phone, phone);
		type(login, R.id.page_login_pswd, password);
		tap(login, R.id.key_bottom);
		waitUntil(login::isFinishing);
	}

	/** From the login screen, registers phone with its SMS code (and a recommender, if one is given). */
	public void register(Activity login, String phone, String recommender) {
		tap(login, R.id.page_login_tv);
		Activity register = next(com.norneto.xiuyixiueng.activity.XBZRegisteActivity1.class);
		type(register, R.id.edt_mobile_number, phone);
		tap(register, R.id.btn_gain_identyfying_code);
		waitUntil(() -> server.smsCode(phone, "1") != null);
		type(register, R.id.edt_identifying_code, server.smsCode(phone, "1"));
		if (recommender != null) {
			type(register, R.id.edt_recommed_number, recommender);
		}
		tap(register, R.id.keyBottom);
		waitUntil(register::isFinishing);
	}

	/** Starts the app from its launcher screen, as after an earlier start (no guide): the main frame. */
	public com.norneto.xiuyixiueng.activity.FrameActivity startApp() {
		com.wp.common.common.ToolOfShared.saveData(app, "KEY_ISFIRST_STR", "1.0");
		launch(com.norneto.xiuyixiueng.activity.MainActivity.class);
		passSplash();
		return next(com.norneto.xiuyixiueng.activity.FrameActivity.class);
	}

	/** Runs the launcher screen until it moves on, with the start's requests answered. */
	public void passSplash() {
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		answered();
	}

	// ---- choices, results, pictures and addresses (issue 9) ----

	/** Taps the row showing text in the choice list shown last. */
	public static void pickChoice(String text) {
		android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no choice " + text);
	}

	/** The app opened a screen over this one: the system pauses and stops it. */
	public static void cover(Activity activity) {
		new android.app.Instrumentation().callActivityOnPause(activity);
		new android.app.Instrumentation().callActivityOnStop(activity);
	}

	/** The screen started with request ended with this result: opener gets it and shows again. */
	public static void back(Activity opener, Intent request, int resultCode, Intent result) {
		android.app.Instrumentation system = new android.app.Instrumentation();
		shadowOf(opener).receiveResult(request, resultCode, result);
		system.callActivityOnRestart(opener);
		system.callActivityOnStart(opener);
		system.callActivityOnResume(opener);
	}

	public static void back(Activity opener, Activity done) {
		back(opener, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Taps a picture field, chooses the gallery and picks a small picture there. */
	public void pickGalleryPicture(Activity activity, int id) throws java.io.IOException {
		tap(activity, id);
		pickChoice("从相册选择");
		java.io.File file = java.io.File.createTempFile("pic", ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent gallery = nextIntent();
		cover(activity);
		back(activity, gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
	}

	/** In the address chooser the app opened over opener, taps each level's name (saving a multiple choice); the pick goes back. */
	public void chooseAddress(Activity opener, String... names) {
		cover(opener);
		Activity[] screens = new Activity[names.length + 1];
		screens[0] = opener;
		for (int level = 1; level <= names.length; level++) {
			screens[level] = next(com.norneto.xiuyixiueng.activity.ENG1SetAddrChooseActivity.class);
			android.widget.ListView list = screens[level].findViewById(R.id.listView);
			for (int i = 0; i < list.getCount(); i++) {
				Object row = list.getItemAtPosition(i);
				if (row instanceof com.wp.common.database.beans.DbXBAddressBean
						&& names[level - 1].equals(((com.wp.common.database.beans.DbXBAddressBean) row).getName())) {
					list.performItemClick(null, i, i);
				}
			}
		}
		if (!screens[names.length].isFinishing()) { // choosing several: the last level saves them
			tap(screens[names.length], R.id.title_right_view);
		}
		for (int level = names.length; level > 0; level--) {
			back(screens[level - 1], screens[level]);
		}
	}

	// ---- tabs, results, gestures and lists (issue 7) ----

	/**
	 * The user opens the main frame's third tab (Me) once the tab shown has loaded; the Me tab's
	 * refresh ends before the next tap (a refresh rewrites the login record on another thread).
	 */
	public Activity meTab(android.app.TabActivity frame) {
		settle(((android.app.ActivityGroup) frame).getCurrentActivity().getWindow().getDecorView());
		frame.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		Activity me = ((android.app.ActivityGroup) frame).getCurrentActivity();
		settle(me.getWindow().getDecorView());
		answered();
		return me;
	}

	/** Waits until no pull-to-refresh view in this view's tree is refreshing. */
	private void settle(View v) {
		if (v instanceof com.wp.common.ui.views.slidviews.ISlideView) {
			waitUntil(() -> !((com.wp.common.ui.views.slidviews.ISlideView) v).isHeadInTask());
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			settle(((android.view.ViewGroup) v).getChildAt(i));
		}
	}

	/** The user comes back to this screen (a frame resumes its current tab too). */
	public static void comeBack(Activity activity) {
		android.app.Instrumentation i = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		i.callActivityOnPause(activity);
		i.callActivityOnResume(activity);
	}

	/** The finished activity's result goes back to the one that started it, as the system does. */
	public static void giveResult(Activity finished, Activity starter) {
		org.robolectric.shadows.ShadowActivity child = shadowOf(finished);
		shadowOf(starter).receiveResult(finished.getIntent(), child.getResultCode(), child.getResultIntent());
	}

	/** A finger drags the view by dy pixels (down: dy > 0), e.g. to pull a list's header. */
	public static void drag(View view, float dy) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = dy > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The user scrolls the list down to its end. */
	public static void scrollToEnd(android.widget.AbsListView list) {
		for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/** The message of the app's dialog on screen (ToolOfDialog's, not a progress dialog), or null. */
	public static String dialogText() {
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) { // the latest of the app's dialogs on screen
			TextView content = shown.get(i).findViewById(R.id.dialogContent);
			if (content != null && shown.get(i).isShowing()) {
				return content.getText().toString();
			}
		}
		return null;
	}

	/** The row of the list, as its adapter draws it, that shows this text (visible); null if none. */
	public static View row(android.widget.AbsListView list, String text) {
		int i = position(list, text);
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	/** Taps the row of the list that shows this text. */
	public static void tapRow(android.widget.AbsListView list, String text) {
		int i = position(list, text);
		if (i < 0) {
			throw new AssertionError("no row shows " + text);
		}
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	private static int position(android.widget.AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	// ---- orders: the login the app opens, the order list, pictures, dialogs (issue 8) ----

	/** On the login screen the app opened, types phone and password, taps 登录 and waits until it closes. */
	public void loginOpened(String phone, String password) {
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
		loginOpened("13800000001", "123456");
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

	/** Pulls the screen's list or page down to reload it and waits until the reload is over. */
	public void pull(Activity activity, int slideId) {
		com.wp.common.ui.views.slidviews.ISlideView slide = activity.findViewById(slideId);
		slide.startHeadTask();
		waitUntil(() -> !slide.isHeadInTask());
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
