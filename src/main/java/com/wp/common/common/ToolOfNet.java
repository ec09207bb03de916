/*
 * Reports connectivity by asking the system ConnectivityManager for the active network; when there
 * is no active network the info is null and the result is false.
 */
package com.wp.common.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ToolOfNet {

	/**
	 * 当前有可用且已连接的网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
