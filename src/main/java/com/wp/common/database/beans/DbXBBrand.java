/*
 * Leaf of the category, name and brand hierarchy; DbXBCategoryName.getBrandMap indexes brands by
 * brandID, and toString returns null when brandName is absent.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 品牌；recordId 为它所属设备名称（DbXBCategoryName）的recordID
 */
public class DbXBBrand extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 7243150921686340712L;

	private String brandID;
	private String brandName;
	private String recordId;

	public String getBrandID() {
		return brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getRecordId() {
		return recordId;
	}

	/**
	 * 选择列表中显示品牌名称
	 */
	@Override
	public String toString() {
		return brandName;
	}
}
