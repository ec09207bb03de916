package com.wp.common.net;

import org.json.JSONObject;

/**
 * The envelope of every answer of the server: {"resultCode":0,"desc":"...","result":{...}}.
 * resultCode 0 is success; desc is the text shown to the user. Kept apart from
 * BaseResponseBean, whose subclasses own fields named desc.
 */
public class BaseNetBean {
	public static final int CODE_ERROR = -1;// 网络或解析错误

	private Integer resultCode = CODE_ERROR;
	private String desc;

	/**
	 * Reads the envelope of text into this bean and returns its result object, or null when text
	 * is not an answer of the server or carries no result.
	 */
	public JSONObject parse(String text) {
		try {
			JSONObject root = new JSONObject(text);
			resultCode = root.optInt("resultCode", CODE_ERROR);
			desc = BaseResponseBean.jsonGetString(root, "desc");
			return root.optJSONObject("result");
		} catch (Exception e) {
			resultCode = CODE_ERROR;
			desc = "服务器数据异常";
			return null;
		}
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
