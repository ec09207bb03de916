/*
 * Response bean whose public fields are set directly. Only url is private; it is read through
 * getUrl, and this class has no setter for it.
 */
package com.wp.common.ui;

import com.wp.common.net.BaseResponseBean;

/**
 * 分享内容（网页js传来的"share"：title/content/imageUrl/shareUrl），及"link"跳转的页面地址url
 */
public class ShareBean extends BaseResponseBean {

	private static final long serialVersionUID = 2409711874632150853L;

	public String title;
	public String content;
	public String imageUrl;
	public String shareUrl;
	private String url;

	public String getUrl() {
		return url;
	}
}
