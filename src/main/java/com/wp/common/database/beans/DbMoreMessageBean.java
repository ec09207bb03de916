/*
 * Carries one message record as private fields with plain getters and setters, so it can be
 * serialized and passed around like any BaseResponseBean. Besides the message fields it has a
 * second group prefixed with f, whose accessors keep the lowercase f after get and set.
 * MessageType lists the string codes for the kind of message.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbMoreMessageBean extends BaseResponseBean implements Serializable {

	/**
	 * Same number as in DbXBDeviceBean; Java checks it per class during deserialization, so
	 * sharing the value ties nothing together.
	 */
	private static final long serialVersionUID = -8017501707053110617L;
	private String content;
	private String createTimeStr;
	private String extraID;
	private String extraType;
	/**
	 * Read state is kept as text, not as a boolean, so callers compare strings.
	 */
	private String isRead;
	private String json;
	private String messageType;
	private String recordID;
	private String title;
	/**
	 * Integer rather than int, so an absent value stays null instead of 0; the same holds for fId
	 * and fStatus.
	 */
	private Integer uid;
	private String url;
	private String userID;
	private String userType;

	private String fContent;
	private String fCreateTime;
	private Integer fId;
	private Integer fStatus;

	public String getContent() {
		return content;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getExtraID() {
		return extraID;
	}

	public String getExtraType() {
		return extraType;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getJson() {
		return json;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getTitle() {
		return title;
	}

	public Integer getUid() {
		return uid;
	}

	public String getUrl() {
		return url;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserType() {
		return userType;
	}

	public String getfContent() {
		return fContent;
	}

	public String getfCreateTime() {
		return fCreateTime;
	}

	public Integer getfId() {
		return fId;
	}

	public Integer getfStatus() {
		return fStatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	public void setExtraID(String extraID) {
		this.extraID = extraID;
	}

	public void setExtraType(String extraType) {
		this.extraType = extraType;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setfContent(String fContent) {
		this.fContent = fContent;
	}

	public void setfCreateTime(String fCreateTime) {
		this.fCreateTime = fCreateTime;
	}

	public void setfId(Integer fId) {
		this.fId = fId;
	}

	public void setfStatus(Integer fStatus) {
		this.fStatus = fStatus;
	}

	/**
	 * Interface fields are implicitly public static final, so these are compile-time string
	 * constants; compare them with equals, since messageType is a String.
	 */
	public interface MessageType {
		String type_notify = "1";	//通知
		String type_kuaidi = "2";	//快递
		String type_action = "3";	//活动
		String type_account = "4";	//账户
	}
}
