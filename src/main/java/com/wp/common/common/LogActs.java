/*
 * Writes info and debug messages under one tag, each only when its own switch in Constants.Net or
 * LOG_ALL is on.
 */
package com.wp.common.common;

import android.util.Log;

/**
 * 日志输出，由 Constants.Net 的开关控制
 */
public final class LogActs {

	private static final String TAG = "LogActs";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private LogActs() {
	}

	public static void i(String msg) {
		if (Constants.Net.LOG_I || Constants.Net.LOG_ALL) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (Constants.Net.LOG_D || Constants.Net.LOG_ALL) {
			Log.d(TAG, msg);
		}
	}
}
