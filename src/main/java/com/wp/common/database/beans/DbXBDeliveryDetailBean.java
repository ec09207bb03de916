/*
 * Getter-only waybill nested in DbXBDeliveryBean.delivery; every field is a String, so the number
 * and phone keep leading zeros and any formatting.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 快递单：快递公司、单号、电话
 */
public class DbXBDeliveryDetailBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -7764051294627210389L;

	private String companyName;
	private String deliveryNum;
	private String phoneNumber;

	public String getCompanyName() {
		return companyName;
	}

	public String getDeliveryNum() {
		return deliveryNum;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
