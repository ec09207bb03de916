/*
 * One work-history entry. The four-argument constructor builds an entry without an id, and
 * setMaintenanceId, the only setter, attaches the id afterwards; the dates stay plain text and are
 * never parsed here.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 维修经历：入职、离职时间（"yyyy-MM"）、公司名称、工作内容
 */
public class DbXBMaintenanceBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 6631209458731157290L;

	private String maintenanceId;
	private String entryTime;
	private String leaveTime;
	private String companyName;
	private String jobDetail;

	/**
	 * Leaves every field null.
	 */
	public DbXBMaintenanceBean() {
	}

	public DbXBMaintenanceBean(String entryTime, String leaveTime,
			String companyName, String jobDetail) {
		this.entryTime = entryTime;
		this.leaveTime = leaveTime;
		this.companyName = companyName;
		this.jobDetail = jobDetail;
	}

	public String getMaintenanceId() {
		return maintenanceId;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getJobDetail() {
		return jobDetail;
	}

	public void setMaintenanceId(String maintenanceId) {
		this.maintenanceId = maintenanceId;
	}
}
