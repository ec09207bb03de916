/*
 * Hosts three tab pages and routes launches into them. onCreate adds the tabs, each intent
 * carrying the marker extra, then opens any page named by the launch intent and checks for a newer
 * version; onNewIntent repeats the page opening for later launches. The selected tab lives in
 * BaseActivity.tabPosition: onTabChanged writes it and onResume restores it, so another page (such
 * as the login branch, which sets 2) can choose the tab shown on return. Activity results reach
 * this activity and are passed to the current tab when it is a BaseActivity.
 */
package com.norneto.xiuyixiueng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TabHost;

import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.services.CheckVersionService;
import com.wp.common.common.Constants;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.ui.BaseActivity;

/**
 * 主框架：三个tab（首页、设备、我的）作为子页面。子页面的startActivityForResult由本页发起，
 * 结果再交回当前tab。INTENT_PAGE/INTENT_PAGE_DATA 指定进入后要打开的页面，INTENT_DATA为"login"时打开登录页。
 * 本页不经BaseActivity启动页面，所以和PushReceiver一样自己带上安全标记。有新版本时提示更新。
 */
@SuppressWarnings("deprecation")
public class FrameActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		tabHost = getTabHost();
		addTab(R.string.frame_tab0, ENG2FixActivity.class);
		addTab(R.string.frame_tab1, ENG3EntryActivity.class);
		addTab(R.string.frame_tab2, ENG1BAccountActivity.class);
		tabHost.setOnTabChangedListener(this);
		openPage(getIntent());
		checkVersion();
	}

	/**
	 * 启动时取到的版本比当前的新时提示更新，确认后由CheckVersionService下载并安装
	 */
	private void checkVersion() {
		AppInfo appInfo = NormalDbManager.instance(this).queryAppInfo();
		// No prompt when there is no stored app info, no version code, or a code not above
		// Constants.APP_VERSION.
		if (appInfo == null || appInfo.getVersionCode() == null
				|| appInfo.getVersionCode() <= Constants.APP_VERSION) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("发现新版本 " + appInfo.getVersionName())
				.setMessage(appInfo.getDesc()).setNegativeButton("以后再说", null)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(FrameActivity.this, CheckVersionService.class);
						// The extra tells CheckVersionService to run the download-and-install
						// path.
						intent.putExtra(CheckVersionService.ASYNC_KEY, CheckVersionService.ASYNC_KEY_UPDATE);
						startService(intent);
					}
				}).show();
	}

	private void addTab(int titleId, Class<?> cls) {
		String title = getString(titleId);
		Intent intent = new Intent(this, cls);
		intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
		tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title).setContent(intent));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest launch.
		setIntent(intent);
		openPage(intent);
	}

	/**
	 * 打开启动时指定的页面
	 */
	private void openPage(Intent intent) {
		if ("login".equals(intent.getStringExtra("INTENT_DATA"))) {
			// Set before the login page opens so onResume selects tab 2 when the user comes back.
			BaseActivity.tabPosition = 2;
			Intent loginIntent = new Intent(this, XBZLoginActivity.class);
			loginIntent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
			startActivity(loginIntent);
		}
		String page = intent.getStringExtra("INTENT_PAGE");
		if (!TextUtils.isEmpty(page)) {
			Intent pageIntent = new Intent();
			// INTENT_PAGE holds an activity class name; it and the serializable INTENT_PAGE_DATA
			// are passed on unchanged for the target to read.
			pageIntent.setClassName(this, page);
			pageIntent.putExtra("INTENT_PAGE", page);
			pageIntent.putExtra("INTENT_PAGE_DATA", intent.getSerializableExtra("INTENT_PAGE_DATA"));
			pageIntent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
			startActivity(pageIntent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restored on every resume, so a tabPosition changed by another page while this one was
		// hidden takes effect here.
		tabHost.setCurrentTab(BaseActivity.tabPosition);
	}

	@Override
	public void onTabChanged(String tabId) {
		BaseActivity.tabPosition = tabHost.getCurrentTab();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go on only when the visible tab is a BaseActivity; for any other tab they stop
		// here.
		Activity current = getCurrentActivity();
		if (current instanceof BaseActivity) {
			((BaseActivity) current).onActivityResult(requestCode, resultCode, data);
		}
	}
}
