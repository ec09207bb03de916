package com.wp.common.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Base of every bean: JSON to and from the server (gson, field names = keys, nulls left out) and
 * the bookkeeping columns of the local page tables. The bookkeeping fields are transient, so they
 * never reach a request body and never clash with a bean's own keys.
 */
public class BaseResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	protected static final Gson gson = new Gson();

	private transient String keyId;// 本地表中记录的主键：orderID / deviceID / recordID
	private transient String data1;
	private transient String data2;// 整页数据的json
	private transient String data3;// 过滤条件，如消息类型
	private transient Integer orderIndex;// 本地排序

	public String beanToGson() {
		return gson.toJson(this);
	}

	/**
	 * A new bean of this class read from json; null when json is empty or not this bean's JSON.
	 */
	public BaseResponseBean gsonToBean(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, getClass());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The beans of listType (a TypeToken of ArrayList) read from json, or from json's member key
	 * when key is given; null when there is nothing to read.
	 */
	public static ArrayList<BaseResponseBean> gsonToBeans(Type listType, String json, String key) {
		try {
			if (!TextUtils.isEmpty(key)) {
				json = jsonGetString(new JSONObject(json), key);
			}
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			return gson.fromJson(json, listType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Beans that read themselves from a JSONObject (AppInfo) override this; the others are read
	 * with gsonToBean.
	 */
	public void jsonToBean(JSONObject object) {
	}

	/**
	 * The value under key as text: nested objects and arrays as their JSON; null when the key is
	 * missing or JSON null.
	 */
	public static String jsonGetString(JSONObject object, String key) {
		if (object == null || key == null || object.isNull(key)) {
			return null;
		}
		Object value = object.opt(key);
		return value == null ? null : value.toString();
	}

	public static Integer jsonGetInteger(JSONObject object, String key) {
		if (object == null || key == null || object.isNull(key)) {
			return null;
		}
		try {
			return object.getInt(key);
		} catch (Exception e) {
			return null;
		}
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public String getData3() {
		return data3;
	}

	public void setData3(String data3) {
		this.data3 = data3;
	}

	public Integer getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(Integer orderIndex) {
		this.orderIndex = orderIndex;
	}
}
