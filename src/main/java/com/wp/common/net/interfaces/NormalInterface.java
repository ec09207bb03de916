/*
 * Sends the requests that need no login: start-up info, the banner list and all device categories.
 * requestHttp chooses a fixed HTTP address by tag and passes the callback and tag on to the
 * inherited request, together with one body built from a fresh BasePostBean.
 */
package com.wp.common.net.interfaces;

import android.content.Context;

import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.RequestCallBack;

/**
 * Requests that need no login: 0 the app start (the new version), 2 the banners, 3 the categories
 * with their device names and brands.
 */
public class NormalInterface extends IBaseInterface {
	public static final int TYPE_APP_START = 0; // 启动信息（新版本）
	public static final int TYPE_QUERY_BANNER = 2; // 广告轮播
	public static final int TYPE_QUERY_ALLCATEGORY = 3; // 全部设备类别

	private static final String URL_APP_START = "http://203.0.113.10:88/maintain/i/queryAppStart.action";
	private static final String URL_QUERY_BANNER = "http://203.0.113.10:88/maintain/i/queryBannerList.action";
	private static final String URL_QUERY_ALLCATEGORY = "http://203.0.113.10:88/maintain/i/queryAllCategory.action";

	/**
	 * Plain concatenation; for example, type 2 with uniqueid "u" gives "NormalInterface2u".
	 */
	public static String getInterfaceKey(int type, String uniqueid) {
		return "NormalInterface" + type + uniqueid;
	}

	@Override
	public void requestHttp(Context mContext, RequestCallBack back, int tag, Object... params) {
		// All three types post this same body. mContext and params are not read.
		String body = new BasePostBean().beanToGson();
		// A tag other than the three constants matches no case, so nothing is sent.
		switch (tag) {
			case TYPE_APP_START:
				request(null, back, tag, URL_APP_START, body, 0);
				break;
			case TYPE_QUERY_BANNER:
				request(null, back, tag, URL_QUERY_BANNER, body, 0);
				break;
			case TYPE_QUERY_ALLCATEGORY:
				request(null, back, tag, URL_QUERY_ALLCATEGORY, body, 0);
				break;
		}
	}

	@Override
	public void requestHttps(Context mContext, RequestCallBack back, int tag, Object... params) {
	}
}
