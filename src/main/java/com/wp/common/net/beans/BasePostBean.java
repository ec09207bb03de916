/*
 * Collects request parameters in one Serializable bean, with a field per possible parameter, read
 * and written through plain getters and setters. Only appType and customType start with a value,
 * "2"; every other instance field stays null until its setter runs. The static mapToJson works
 * apart from the fields: it turns any string map, such as the params map, into a JSON object
 * string.
 */
package com.wp.common.net.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePostBean extends BaseResponseBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the stream identifier the same when the class changes, so
	 * Java serialization does not reject streams written earlier just because fields were added.
	 */
	private static final long serialVersionUID = -5454448775696027091L;
	private String mode;//登录方式，0-密码登录(默认)，1-验证码登录
	private String addressID;
	private String appType="2";//app类型，1服务人员 2用户，默认是2
	private String bankReceiptImg;//工程师填写回款时对应的回款单据图片  及厂家填写回款时对应的回款单据图片
	private String billType;
	private String confirmImg;// 客户的确认单照片
	private String contactsPhone;//保存预约时，联系人的联系方式
	private String content;//留言内容 或 维修内容
	/**
	 * As a boxed Integer this stays null until set, where a primitive int would hold 0, so code
	 * reading it must check for null before unboxing.
	 */
	private Integer countPerPage;//每页查询数量；默认10条
	private String customType="2";//当查询消息数量时，customType和userid表唯一键，userid，1医院管理员 2客户 3厂家，默认是2
	private String deviceCode;//设备编号。医院资产编号、设备条形码
	private String engneerOrderID;//工单编号。某个工单的 编号
	private String file;//文件的base64串，回调文件
	private String firstHosExamineStatus;
	private String firstHosStatus;//非消息接口 0未填写初核 1该维修单已填写初核
	private String hospitalID; 
	private String ifOrder;
	private String maintenanceId; //往期维修id
	private String messageType;//消息类型
	private String name;
	private String newPassword;//修改密码时，修改后的新密码
	private String newPhone;//修改手机号时，输入的新手机号
	private String oldPassword;//修改密码时，用户原密码
	private String oldPhone;//修改手机号时，原手机号
	private String orderID;
	private String orderType;
	private String orderStatus;
	/**
	 * The setter stores the caller's map reference and the getter hands the same reference back,
	 * so changes made through either side show in this bean.
	 */
	private HashMap<String, String> params;
	private String password;
	private String phone;
	private String planFirstID;//维修计划ID
	private String planSecondID;//维修计划ID
	/**
	 * A boxed Integer that is null until set; unboxing it while unset throws a
	 * NullPointerException.
	 */
	private Integer pageNo;//页码
	private String queryTime;//查询起始时间
	private String recommedPhone;
	private String recommedType;
	private String recordID;
	private String remark;//备注，结算单的 备注
	private String secondHosStatus;//非消息接口 0未填写复核 1该维修单已填写复核
	private String secondHospExamineReason;
	private String type;//请求类型，01
	private String userType;
	private String verifyCode;//验证码
	
	/**
	 * Copies each entry into a new JSONObject and returns its text. A null or empty map gives
	 * "{}". Key order in the output follows the map's iteration order, which a HashMap does not
	 * fix. For example, a map holding phone=123 and mode=1 gives an object with those two string
	 * members.
	 */
	public static String mapToJson(Map<String, String> map){
		JSONObject jsonObject = new JSONObject();
		if(map!=null && map.size()>0){
			for(String key : map.keySet()){
				String value = map.get(key);
				try {
					// In org.json a null value removes the key rather than storing JSON null, so
					// entries whose value is null are left out of the result.
					jsonObject.put(key, value);
				} catch (JSONException e) {
					// A failed put is only printed; the loop moves on to the next key, so one bad
					// entry drops out without stopping the rest.
					e.printStackTrace();
				}
			}
		}
		// The object is serialized here even when the map was null or empty, so callers always get
		// a JSON string and never null.
		return jsonObject.toString();
	}
	public String getAddressID() {
		return addressID;
	}

	public String getAppType() {
		return appType;
	}

	public String getBankReceiptImg() {
		return bankReceiptImg;
	}

	public String getBillType() {
		return billType;
	}

	public String getConfirmImg() {
		return confirmImg;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}
	public String getContent() {
		return content;
	}

	public Integer getCountPerPage() {
		return countPerPage;
	}

	public String getCustomType() {
		return customType;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getEngneerOrderID() {
		return engneerOrderID;
	}

	public String getFile() {
		return file;
	}

	public String getFirstHosExamineStatus() {
		return firstHosExamineStatus;
	}


	public String getFirstHosStatus() {
		return firstHosStatus;
	}

	public String getHospitalID() {
		return hospitalID;
	}

	public String getIfOrder() {
		return ifOrder;
	}
	public String getMaintenanceId() {
		return maintenanceId;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public String getNewPhone() {
		return newPhone;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getOldPhone() {
		return oldPhone;
	}
	public String getOrderID() {
		return orderID;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderType() {
		return orderType;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlanFirstID() {
		return planFirstID;
	}

	public String getPlanSecondID() {
		return planSecondID;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public String getRecommedPhone() {
		return recommedPhone;
	}

	public String getRecommedType() {
		return recommedType;
	}

	public String getRecordID() {
		return recordID;
	}

	public String getRemark() {
		return remark;
	}

	public String getSecondHosStatus() {
		return secondHosStatus;
	}

	public String getSecondHospExamineReason() {
		return secondHospExamineReason;
	}

	public String getType() {
		return type;
	}

	public String getUserType() {
		return userType;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	/**
	 * Replaces the default "2" set on the field; passing null sends no app type at all.
	 */
	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setBankReceiptImg(String bankReceiptImg) {
		this.bankReceiptImg = bankReceiptImg;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public void setConfirmImg(String confirmImg) {
		this.confirmImg = confirmImg;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public void setCountPerPage(Integer countPerPage) {
		this.countPerPage = countPerPage;
	}

	/**
	 * Overrides the default "2"; per the field's note, customType and userid together form the key
	 * when message counts are queried.
	 */
	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setEngneerOrderID(String engneerOrderID) {
		this.engneerOrderID = engneerOrderID;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setFirstHosExamineStatus(String firstHosExamineStatus) {
		this.firstHosExamineStatus = firstHosExamineStatus;
	}

	public void setFirstHosStatus(String firstHosStatus) {
		this.firstHosStatus = firstHosStatus;
	}

	public void setHospitalID(String hospitalID) {
		this.hospitalID = hospitalID;
	}

	public void setIfOrder(String ifOrder) {
		this.ifOrder = ifOrder;
	}
	
	public void setMaintenanceId(String maintenanceId) {
		this.maintenanceId = maintenanceId;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setOldPhone(String oldPhone) {
		this.oldPhone = oldPhone;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * The map is kept as given, not copied, so later edits by the caller still reach the request
	 * built from this bean.
	 */
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlanFirstID(String planFirstID) {
		this.planFirstID = planFirstID;
	}

	public void setPlanSecondID(String planSecondID) {
		this.planSecondID = planSecondID;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

	public void setRecommedPhone(String recommedPhone) {
		this.recommedPhone = recommedPhone;
	}

	public void setRecommedType(String recommedType) {
		this.recommedType = recommedType;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSecondHosStatus(String secondHosStatus) {
		this.secondHosStatus = secondHosStatus;
	}

	public void setSecondHospExamineReason(String secondHospExamineReason) {
		this.secondHospExamineReason = secondHospExamineReason;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
