/*
 * Getter-only banner entry; jsonToBeans is the only code shown that produces instances.
 */
package com.wp.common.database.beans;

import com.google.gson.reflect.TypeToken;
import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页广告（banner）：图片、点击打开的页面，及页面标题栏右侧按钮的名称与地址
 */
public class DbXBBannerBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -6021470986542208153L;

	private String imageUrl;
	private String url;
	private String buttonName;
	private String buttonUrl;

	/**
	 * 广告接口返回的结果对象 {"bannerList":[...]} 转为广告列表；null或无法解析时为空列表
	 */
	public static ArrayList<DbXBBannerBean> jsonToBeans(String responseJson) {
		ArrayList<DbXBBannerBean> beans = new ArrayList<DbXBBannerBean>();
		// The anonymous TypeToken subclass keeps the generic element type that erasure would
		// otherwise lose, so gsonToBeans can decode "bannerList" into DbXBBannerBean items; each
		// item is cast back from BaseResponseBean.
		ArrayList<BaseResponseBean> items = gsonToBeans(
				new TypeToken<ArrayList<DbXBBannerBean>>() {
				}.getType(), responseJson, "bannerList");
		if (items != null) {
			for (BaseResponseBean item : items)
				beans.add((DbXBBannerBean) item);
		}
		return beans;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getButtonName() {
		return buttonName;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}
}
