/*
 * Getter-only tracking result; each contentList entry starts with a timestamp that
 * ToolOfString.matchDateString can pull out, and delivery holds the waybill details.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息（请求140的结果）：最新一条、全部跟踪记录（"yyyy-MM-dd HH:mm:ss:内容"）及快递单
 */
public class DbXBDeliveryBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 4905166204773380926L;

	private String latestInfo;
	private List<String> contentList;
	private DbXBDeliveryDetailBean delivery;

	public String getLatestInfo() {
		return latestInfo;
	}

	public List<String> getContentList() {
		return contentList;
	}

	public DbXBDeliveryDetailBean getDelivery() {
		return delivery;
	}
}
