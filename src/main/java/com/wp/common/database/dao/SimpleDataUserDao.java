package com.wp.common.database.dao;

import android.content.Context;

import com.wp.common.database.AccountDbHelper;

/**
 * 用户相关的键值对缓存（data2.db 的 simple_user_data 表），退出登录时随数据库一起删除
 */
public class SimpleDataUserDao extends SimpleDataDao {

	public SimpleDataUserDao(Context context) {
		super(AccountDbHelper.instance(context), "simple_user_data");
	}

	public static String createSql() {
		return createSql("simple_user_data");
	}
}
