package com.norneto.xiuyixiueng.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.norneto.xiuyixiueng.AppException;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.services.AsyncService;

import java.io.Serializable;
import java.util.Set;

/**
 * Splash screen: starts the async services, waits about 1.1 seconds, then passes the incoming page
 * and page data on to the next screen and finishes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	// ///////////////JAVA领域/////////////////////////////
	private View mainBg;
	// TAG标识位
	private final int GO_NEXT = 0;
	private final int SHOW_PAGER = 1;
	private final int CHECK_APPSTART = 2;
	boolean isFirst = true;
	String page;
	Serializable pageData;
	String versionName = "v0.0.1";

	// //////////////other/////////////////////////////////
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_NEXT:
				// Skipped once finishing, so a late timer message cannot open a second screen.
				if (!(isFinishing())) {
					// 保存版本信息
					ToolOfShared.saveData(MainActivity.this,
							"KEY_ISFIRST_STR", versionName);
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, FrameActivity.class);
					intent.putExtra("INTENT_PAGE", page);
					intent.putExtra("INTENT_PAGE_DATA", pageData);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toolOfSafe.setIsProtect(true);
					startActivity(intent);
					finish();
				}
				break;
			case SHOW_PAGER:
				if (!(isFinishing())) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this,
							MainNavigateActivity.class);
					intent.putExtra("INTENT_PAGE", page);
					intent.putExtra("INTENT_PAGE_DATA", pageData);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toolOfSafe.setIsProtect(true);
					startActivity(intent);
					finish();
				}
				break;
			case CHECK_APPSTART:
				// One Intent starts AsyncService twice, first with async_key 1 and then with 2.
				Intent intent2 = new Intent();
				intent2.setClass(MainActivity.this, AsyncService.class);
				intent2.putExtra(AsyncService.ASYNC_KEY, AsyncService.ASYNC_KEY_APPSTART);
				MainActivity.this.startService(intent2);
				intent2.putExtra(AsyncService.ASYNC_KEY, AsyncService.ASYNC_KEY_QUERY_ALLCATEGORY);
				MainActivity.this.startService(intent2);
				break;
			default:
				break;
			}
		};
	};
	private SyncBitmap syncBitmap;

	/**
	 * Reapplies the splash image and click target whenever the appstart broadcast arrives.
	 */
	private BroadcastReceiver zhuantiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (AsyncService.ACTION_ASYNC_KEY_APPSTART.equals(intent
						.getAction())) {
					initStart();
				}
			}
		}
	};

	/**
	 * 设置启动页背景图及点击跳转
	 */
	final void initStart() {
		String aferImgUrl = "";
		if (!TextUtils.isEmpty(aferImgUrl)) {
			syncBitmap.display(mainBg, aferImgUrl);
		}
		final String aferUrl = "";
		if (!TextUtils.isEmpty(aferUrl)) {
			mainBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pauses the splash timer while the web page is open, so the splash does not
					// move on behind it.
					setSuspend(true);
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", aferUrl);
					intent.setClass(MainActivity.this, WebActivity.class);
					toolOfSafe.setIsProtect(false);
					startActivity(intent);
				}
			});
		} else {
			mainBg.setOnClickListener(null);
		}
	}

	/**
	 * 插入桌面快捷方式
	 * 
	 * @param activity
	 * @param icon
	 *            图标资源
	 * @param applicationName
	 *            应用名字
	 */
	public void createShortCut(Activity activity, int icon, int applicationName) {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				activity.getString(applicationName));
		// 快捷图片
		Parcelable ico = Intent.ShortcutIconResource.fromContext(
				activity.getApplicationContext(), icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);
		// 点击快捷图片，运行的程序主入口
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
				activity.getApplicationContext(), activity.getClass()));
		// 发送广播。OK
		activity.sendBroadcast(shortcutIntent);

	}

	// /////////////Method实现区域//////////////////////////////

	@Override
	public void findViews() {
		mainBg = findViewById(R.id.mainBg);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		AppException.getAppExceptionHandler(this);
		copyAddressDatabase();
		DbXBEnginerBean dbXBEnginerBean = UserDbManager.instance(this)
				.queryLoginBean();
		// A missing login bean becomes an empty one, so isLogin never sees null.
		if (dbXBEnginerBean == null) {
			dbXBEnginerBean = new DbXBEnginerBean();
		}
		if (toolOfSafe.isLogin(dbXBEnginerBean)) {
			TagAliasCallback tagAliasCallback = new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
				}
			};
			JPushInterface.setAlias(this, dbXBEnginerBean.getPhone(),
					tagAliasCallback);
		} else {
			TagAliasCallback tagAliasCallback = new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
				}
			};
			// Logged-out devices still get the alias "0".
			JPushInterface.setAlias(this, "0", tagAliasCallback);
		}
		syncBitmap = SyncBitmap.create(this);
		setIsCheck();
		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			// If the lookup fails, the default "v0.0.1" stays as the version saved later.
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			// The extras are forwarded unchanged; a failed read leaves them null.
			page = getIntent().getStringExtra("INTENT_PAGE");
			pageData = getIntent().getSerializableExtra(
					"INTENT_PAGE_DATA");
		} catch (Exception e) {
		}
		LogActs.d("page n mm-->>" + page);
		String data = (String) ToolOfShared.getData(this,
				"KEY_ISFIRST_STR", "");
		if (!TextUtils.isEmpty(data) && data.equals(versionName)) {
			isFirst = false;
		} else {
			isFirst = true;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(AsyncService.ACTION_ASYNC_KEY_APPSTART);

		// Registered before the timer thread starts, so the appstart broadcast cannot arrive
		// before anyone listens for it.
		this.registerReceiver(zhuantiReceiver, filter);

		initStart();

		// Timer thread: asks for the services at once, then sleeps 100, 10 and 1000 ms (1110 ms in
		// all) before moving on. After each sleep it blocks on control while suspend is set, so
		// time spent on the web page does not count. An interrupt skips the remaining sleeps and
		// goes straight to navigation.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(CHECK_APPSTART);
				try {
					sleep(100);
					synchronized (control) {
						if (suspend) {
							try {
								control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					sleep(10);
					synchronized (control) {
						if (suspend) {
							try {
								control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					sleep(1000);
					synchronized (control) {
						if (suspend) {
							try {
								control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!isFirst) {
					handler.sendEmptyMessage(GO_NEXT);
				} else {
					handler.sendEmptyMessage(SHOW_PAGER);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitleStatusLayout(null);
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			int versionCode = info.versionCode;
			if (versionCode > 0) {
				// Only a positive versionCode replaces the global APP_VERSION.
				Constants.APP_VERSION = versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A relaunch that only brings an existing task to the front closes this copy before init,
		// so no receiver or timer is started for it.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// /if it is FLAG_ACTIVITY_BROUGHT_TO_FRONT, finish this activity
			finish();
			return;
		}
		findViews();
		init(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering throws when the receiver was never registered, as on the brought-to-front
		// path above, so the error is swallowed.
		try {
			unregisterReceiver(zhuantiReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Wakes the timer thread when the user comes back from the web page opened by a splash
		// click.
		setSuspend(false);
		super.onResume();
	}

	@Override
	public void setActions() {

	}

	// ////////////////////////其他//////////////
	String control = "";
	boolean suspend = false;

	/**
	 * Only clearing the flag wakes the timer thread; setting it takes effect at the thread's next
	 * checkpoint.
	 */
	public void setSuspend(boolean flag) {
		if (!flag) {
			synchronized (control) {
				control.notifyAll();
			}
		}
		suspend = flag;
	}
}
