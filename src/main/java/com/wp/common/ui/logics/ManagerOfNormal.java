package com.wp.common.ui.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 验证码发送限制：同一 key 和手机号 60 秒内只能发送一次。
 */
public class ManagerOfNormal {

	/** 发送间隔（毫秒） */
	static final long LIMIT_TIME = 60 * 1000;
	private static final String PREFS = "verify_limit";

	/**
	 * @return true when a new code may be requested now: no send was saved for this key and
	 *         phone within the last 60 s.
	 */
	public static boolean checkVerifyLimit(Context context, String key, String phone) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!TextUtils.equals(sp.getString(key + "_phone", null), phone)) {
			return true;
		}
		return System.currentTimeMillis() - sp.getLong(key + "_time", 0) >= LIMIT_TIME;
	}

	/**
	 * Records "a code was sent now" for this key and phone.
	 */
	public static void saveVerifyLimit(Context context, String key, String phone) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(key + "_phone", phone)
				.putLong(key + "_time", System.currentTimeMillis()).commit();
	}

	/**
	 * Seconds left before the last send saved for key may be repeated; 0 when none are left.
	 */
	static long getLeftSeconds(Context context, String key) {
		long sent = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(
				key + "_time", 0);
		long left = LIMIT_TIME - (System.currentTimeMillis() - sent);
		return left <= 0 ? 0 : (left + 999) / 1000;
	}
}
