package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * One page of a paged list as the server sends it:
 * {"pageNo":1,"countPerPage":20,"totalCount":57,"items":[...]}.
 */
public class ResponsePagesData extends BaseResponseBean {
	private static final long serialVersionUID = 1L;

	private Integer pageNo;
	private Integer countPerPage;
	private Integer totalCount;

	private transient String items;
	private transient ArrayList<BaseResponseBean> datas = new ArrayList<BaseResponseBean>();

	/**
	 * Fills this page's numbers from the page's JSON.
	 */
	@Override
	public BaseResponseBean gsonToBean(String json) {
		ResponsePagesData page = (ResponsePagesData) super.gsonToBean(json);
		if (page != null) {
			pageNo = page.pageNo;
			countPerPage = page.countPerPage;
			totalCount = page.totalCount;
		}
		return this;
	}

	/**
	 * Takes the records' JSON array from the page's JSON.
	 */
	public void initItems(String json) {
		try {
			items = jsonGetString(new JSONObject(json), "items");
		} catch (Exception e) {
			items = null;
		}
	}

	/**
	 * Reads the records as the beans of listType (a TypeToken of ArrayList).
	 */
	public void initDatas(Type listType) {
		ArrayList<BaseResponseBean> beans = gsonToBeans(listType, items, null);
		datas = beans == null ? new ArrayList<BaseResponseBean>() : beans;
	}

	public ArrayList<BaseResponseBean> getDatas() {
		return datas;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public Integer getTotalCount() {
		return totalCount;
	}
}
