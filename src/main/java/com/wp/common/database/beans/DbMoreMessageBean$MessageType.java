package com.wp.common.database.beans;

/**
 * Message type codes are the strings "1" to "4"; compare them with equals.
 */
public interface DbMoreMessageBean$MessageType {
		String type_notify = "1";	//通知
		String type_kuaidi = "2";	//快递
		String type_action = "3";	//活动
		String type_account = "4";	//账户
	}
