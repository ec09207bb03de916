/*
 * Middle level of the hierarchy: it belongs to a DbXBCategoryBean, which maps it by recordID, and
 * owns the brands whose recordId points back at it.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备名称（类别下的一项）及其品牌列表
 */
public class DbXBCategoryName extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -4476512239708621903L;

	private String recordID;
	private String name;
	private ArrayList<DbXBBrand> brandList;

	public String getRecordID() {
		return recordID;
	}

	public String getName() {
		return name;
	}

	public ArrayList<DbXBBrand> getBrandList() {
		return brandList;
	}

	/**
	 * 品牌id与品牌的对照，由brandList算出；没有品牌时为空表，不为null
	 */
	public HashMap<String, DbXBBrand> getBrandMap() {
		// A fresh map on each call; when brands share a brandID, only the last one in list order
		// is kept.
		HashMap<String, DbXBBrand> brandMap = new HashMap<String, DbXBBrand>();
		if (brandList != null) {
			for (DbXBBrand brand : brandList)
				brandMap.put(brand.getBrandID(), brand);
		}
		return brandMap;
	}

	/**
	 * 选择列表中显示名称
	 */
	@Override
	public String toString() {
		return name;
	}
}
