/*
 * Opens the engineer service-terms page in WebActivity, passing its address as INTENT_DATA.
 */
package com.wp.common.common;

import android.content.Intent;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;

public class CommonTools {

	/**
	 * 服务条款（工程师）页面
	 */
	public static void showdxwyzxTiaoKuanWindow(BaseActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, WebActivity.class);
		intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/serviceProvisionE.jsp");
		activity.startActivity(intent);
	}
}
