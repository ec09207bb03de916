/*
 * Read-only holder with no setters: its private fields can only be filled by reflection-based JSON
 * parsing, and either one may be null when the JSON leaves it out.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 推送消息附带的json（DbMoreMessageBean.json）：审核状态与奖励金额
 */
public class DbMessageJsonBean extends BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 5368741210693385131L;

	private Integer verifyStatus;
	private String reward;

	public Integer getVerifyStatus() {
		return verifyStatus;
	}

	public String getReward() {
		return reward;
	}
}
