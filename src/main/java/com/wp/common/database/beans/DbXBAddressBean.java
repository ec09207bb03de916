/*
 * Node of the province and city tree. AddressDao fills the scalar fields from table rows, and its
 * query by parent attaches children only one level deep, so a city returned inside a province has
 * no list of its own.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址（省、市）；parentID 为 -1 的是顶级。subAddressList 为下一级地址，没有下级时为null
 */
public class DbXBAddressBean extends BaseResponseBean implements Serializable {

	/**
	 * Fixed so that previously serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = -2604312367021786945L;

	private Integer addressID;
	private Integer parentID;
	private String name;
	private Integer level;
	private ArrayList<DbXBAddressBean> subAddressList;

	public Integer getAddressID() {
		return addressID;
	}

	public Integer getParentID() {
		return parentID;
	}

	public String getName() {
		return name;
	}

	public Integer getLevel() {
		return level;
	}

	public ArrayList<DbXBAddressBean> getSubAddressList() {
		return subAddressList;
	}

	public void setAddressID(Integer addressID) {
		this.addressID = addressID;
	}

	public void setParentID(Integer parentID) {
		this.parentID = parentID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setSubAddressList(ArrayList<DbXBAddressBean> subAddressList) {
		this.subAddressList = subAddressList;
	}
}
