/*
 * Getter-only; toString returns companyName, so a picker bound to these objects shows the names,
 * and shows null when a name is missing.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 快递公司（"kuaidiList"的一项）
 */
public class DbXBDeliverCompanyBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = -1395870238411756297L;

	private String recordID;
	private String companyName;

	public String getRecordID() {
		return recordID;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * 选择列表中显示公司名称
	 */
	@Override
	public String toString() {
		return companyName;
	}
}
