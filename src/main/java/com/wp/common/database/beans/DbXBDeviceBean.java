/*
 * Holds one device record as string fields with plain getters and setters, serializable as a
 * BaseResponseBean. Two fields can carry the hospital name: getHospitalNameReal picks whichever is
 * filled, and setHospitalNameReal writes both, so readers get the same name whichever field the
 * data arrived in. Dates, IDs and codes all stay as text, so nothing here parses or checks them.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBDeviceBean extends BaseResponseBean implements Serializable {

	/**
	 * Same value as DbMoreMessageBean's; each class is checked on its own during deserialization.
	 */
	private static final long serialVersionUID = -8017501707053110617L;
	private String address;
	private String addressDetail;
	private String brandID;
	private String brandName;
	private String buyTime;
	private String categoryID;
	private String categoryName;
	private String categoryNameID;
	private String contacts;
	private String createTime;
	private String deviceCode;
	private String deviceID;
	private String engineerID;
	private String factoryCode;
	/**
	 * One of two hospital name fields; getHospitalNameReal reads hospitalName first and falls back
	 * to this one.
	 */
	private String hospName;
	private String hospitalName;
	/**
	 * Exactly three image slots, each a separate string; there is no list, so a fourth image has
	 * no field.
	 */
	private String image1;
	private String image2;
	private String image3;
	/**
	 * Validity is kept as text; callers compare string values.
	 */
	private String isValid;
	private String model;
	private String name;
	private String orderCode;
	private String orderID;
	private String phone;
	private String remark;

	public String getAddress() {
		return address;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public String getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryNameID() {
		return categoryNameID;
	}

	public String getContacts() {
		return contacts;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getEngineerID() {
		return engineerID;
	}

	public String getFactoryCode() {
		return factoryCode;
	}

	public String getHospName() {
		return hospName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	/**
	 * hospitalName为空时使用hospName
	 * @return
	 */
	public String getHospitalNameReal() {
		// TextUtils.isEmpty is true for both null and "", so hospitalName "" with hospName "City"
		// gives "City", while hospitalName "Ward" gives "Ward" whatever hospName holds. If both
		// are empty, hospName is returned as is, which may be null.
		return TextUtils.isEmpty(hospitalName) ? hospName : hospitalName;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}

	public String getIsValid() {
		return isValid;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryNameID(String categoryNameID) {
		this.categoryNameID = categoryNameID;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setEngineerID(String engineerID) {
		this.engineerID = engineerID;
	}

	public void setFactoryCode(String factoryCode) {
		this.factoryCode = factoryCode;
	}

	public void setHospName(String hospName) {
		this.hospName = hospName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	
	public void setHospitalNameReal(String hospName) {
		// Writes the one value to both fields, so getHospitalName, getHospName and
		// getHospitalNameReal all return it afterwards; passing null clears both.
		this.hospitalName = hospName;
		this.hospName = hospName;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
