/*
 * Holds one app version record. jsonToBean fills the description, direct download path, version
 * code and version name from a JSON object through inherited helpers. getDownUrl then works out
 * the final download link, and prefers fileUrl over the stored downUrl whenever fileUrl is set.
 */
package com.wp.common.net.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import org.json.JSONObject;

/**APP版本信息**/
public class AppInfo extends BaseResponseBean{
	private String versionName;//版本名称。例如：1.0.0
	private Integer versionCode;//版本号。例如：2
	private String versionID;//软件编号。如1
	private String fileUrl;//软件下载路径。该文件路径不完整，真正的文件路径为 文件服务器地址 + fileUrl。例如：/appmanage/app-debug-10.apk
	private String desc;//版本信息描述
	
	@Override
	public void jsonToBean(JSONObject object) {
		this.setDesc(jsonGetString(object, "desc"));
		this.setDownUrl(jsonGetString(object, "downUrl"));
		this.setVersionCode(jsonGetInteger(object, "versionCode"));
		this.setVersionName(jsonGetString(object, "versionName"));
	}
	
	public String getDesc() {
		return desc;
	}
	
	private String downUrl;//直接下载的路径
	/**
	 * Each call where fileUrl is non-empty recomputes downUrl and stores it. A fileUrl starting
	 * with "http" (so also https) is used unchanged. Any other fileUrl, such as
	 * "/appmanage/app-debug-10.apk", is appended to the fixed server prefix. A null or empty
	 * fileUrl returns downUrl as last set.
	 */
	public String getDownUrl() {
		if(!TextUtils.isEmpty(fileUrl)) {
			if(fileUrl.startsWith("http"))
				downUrl = fileUrl;
			else
				downUrl="http://203.0.113.10:88/maintain"+fileUrl;
		}
		return downUrl;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public Integer getVersionCode() {
		return versionCode;
	}
	public String getVersionID() {
		return versionID;
	}

	public String getVersionName() {
		return versionName;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
