/*
 * Top of the category, name and brand hierarchy: it holds its DbXBCategoryName entries, and each
 * of those holds its brands.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备类别（"categoryList"的一项）及其设备名称列表
 */
public class DbXBCategoryBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1862075931234467590L;

	private String categoryID;
	private String categoryName;
	private ArrayList<DbXBCategoryName> categoryNameList;

	public String getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public ArrayList<DbXBCategoryName> getCategoryNameList() {
		return categoryNameList;
	}

	/**
	 * recordID与设备名称的对照，由categoryNameList算出；没有时为空表，不为null
	 */
	public HashMap<String, DbXBCategoryName> getCategoryNameMap() {
		// Rebuilt on every call, so keep the result rather than calling this in a loop; when two
		// names share a recordID, the later one wins.
		HashMap<String, DbXBCategoryName> nameMap = new HashMap<String, DbXBCategoryName>();
		if (categoryNameList != null) {
			for (DbXBCategoryName item : categoryNameList)
				nameMap.put(item.getRecordID(), item);
		}
		return nameMap;
	}

	/**
	 * 选择列表中显示类别名称
	 */
	@Override
	public String toString() {
		return categoryName;
	}
}
