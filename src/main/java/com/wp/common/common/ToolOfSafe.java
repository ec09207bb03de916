/*
 * Marks intents opened inside the app and closes pages that were launched without the mark; it
 * also checks login and verification state on a DbXBEnginerBean. The isProtect flag is static, so
 * raising it through any instance arms the check for whichever page resumes next, and checkProtect
 * on any page clears it for all of them. On each page, checkIntent must run before checkProtect,
 * because isSafe starts true and only checkIntent can make it false.
 */
package com.wp.common.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.receivers.ProtectReceiver;

/**
 * 页面安全：应用内打开的 intent 都带有标记 "My_SAFE_DATA"="My_SAFE_VALUE"。
 * 保护开启时（各页面共用），下一次 onResume 检查一次：启动 intent 没有标记的页面被关闭。
 * 锁屏（ProtectReceiver 收到 ACTION_SCREEN_OFF）会再次开启保护。
 */
public class ToolOfSafe {

	private static final String SAFE_KEY = "My_SAFE_DATA";
	private static final String SAFE_VALUE = "My_SAFE_VALUE";

	private static boolean isProtect = false;

	private BaseActivity activity;
	private ProtectReceiver protectReceiver;
	private boolean check = true;
	private boolean isSafe = true;

	/**
	 * activity 可为 null（服务中使用，只用 isLogin 等判断）
	 */
	public ToolOfSafe(BaseActivity activity) {
		this.activity = activity;
		if (activity != null) {
			protectReceiver = new ProtectReceiver(activity, this);
			activity.registerReceiver(protectReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}
	}

	/**
	 * 记录启动 intent 是否带有标记；处理放到 checkProtect
	 */
	public void checkIntent() {
		Intent intent = activity.getIntent();
		isSafe = intent != null && SAFE_VALUE.equals(intent.getStringExtra(SAFE_KEY));
	}

	/**
	 * 给要打开的 intent 加上标记
	 */
	public void setIntent(Intent intent) {
		intent.putExtra(SAFE_KEY, SAFE_VALUE);
	}

	/**
	 * false：本页面不检查 intent 标记（启动页）
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isProtect() {
		return isProtect;
	}

	public void setIsProtect(boolean protect) {
		isProtect = protect;
	}

	/**
	 * 检查一次并关闭保护：检查开启且启动 intent 没有标记时关闭本页面
	 */
	public void checkProtect() {
		// The flag is consumed even when the page stays open; this method does not read the flag
		// itself.
		isProtect = false;
		if (activity != null && check && !isSafe) {
			activity.finish();
		}
	}

	public void unRegiste() {
		if (protectReceiver != null) {
			// protectReceiver is only set when activity was non-null, and setting it back to null
			// makes a repeated call do nothing.
			activity.unregisterReceiver(protectReceiver);
			protectReceiver = null;
		}
	}

	/**
	 * 锁屏后，回到应用时再检查
	 */
	public void onReceive(Context context, Intent intent) {
		isProtect = true;
	}

	/**
	 * 已登录：有用户且手机号不为空
	 */
	public boolean isLogin(DbXBEnginerBean bean) {
		return bean != null && !TextUtils.isEmpty(bean.getPhone());
	}

	/**
	 * 已通过认证：examin 为 "2"（"0"/空 未提交，"1" 审核中，"3" 未通过）
	 */
	public boolean isAuthenticate(DbXBEnginerBean bean) {
		return bean != null && "2".equals(bean.getExamin());
	}
}
