package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDbHelper;
import com.wp.common.database.beans.DbMoreMessageBean;

import java.util.ArrayList;

/**
 * 用户的消息（data2.db 的 more_message 表）：data 为消息的json
 */
public class MoreMessageDao {

	private static final String TABLE = "more_message";
	private static final Gson gson = new Gson();

	private AccountDbHelper dbHelper;

	public MoreMessageDao(Context context) {
		this.dbHelper = AccountDbHelper.instance(context);
	}

	public static String createSql() {
		return "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (recordID TEXT, uid INTEGER, data TEXT, orderIndex INTEGER)";
	}

	private SQLiteDatabase getDb() {
		return dbHelper.getWritableDatabase();
	}

	private ArrayList<DbMoreMessageBean> query(String selection,
			String[] selectionArgs, String limit) {
		ArrayList<DbMoreMessageBean> beans = new ArrayList<DbMoreMessageBean>();
		Cursor cursor = getDb().rawQuery("SELECT data, orderIndex FROM " + TABLE
				+ " WHERE " + selection + " ORDER BY orderIndex" + limit, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				DbMoreMessageBean bean = gson.fromJson(cursor.getString(0),
						DbMoreMessageBean.class);
				bean.setOrderIndex(cursor.getInt(1));
				beans.add(bean);
			}
		} finally {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 同一用户下recordID相同的已存消息，没有时为null
	 */
	public DbMoreMessageBean query(DbMoreMessageBean bean) {
		ArrayList<DbMoreMessageBean> beans = query("recordID = ? AND uid = ?",
				new String[] { bean.getRecordID(), "" + bean.getUid() }, "");
		return beans.isEmpty() ? null : beans.get(0);
	}

	/**
	 * 用户uid的消息，按orderIndex顺序从fromIndex起取count条
	 */
	public ArrayList<DbMoreMessageBean> query(int fromIndex, int count, int uid) {
		return query("uid = ?", new String[] { "" + uid, "" + count, "" + fromIndex },
				" LIMIT ? OFFSET ?");
	}

	/**
	 * 删除已存的消息及同一用户下排在它后面的消息，重新存入的接在最后
	 */
	public void deleteAfterBean(DbMoreMessageBean stored) {
		delete("uid = ? AND orderIndex >= ?", new String[] { "" + stored.getUid(),
				"" + stored.getOrderIndex() });
	}

	public Integer queryMaxOrderIndex(String table) {
		return BaseDbHelper.queryMaxOrderIndex(getDb(), table);
	}

	public void insert(DbMoreMessageBean bean) {
		ContentValues values = new ContentValues();
		values.put("recordID", bean.getRecordID());
		values.put("uid", bean.getUid());
		values.put("data", bean.beanToGson());
		values.put("orderIndex", bean.getOrderIndex());
		getDb().insert(TABLE, null, values);
	}

	public void update(DbMoreMessageBean bean) {
		ContentValues values = new ContentValues();
		values.put("data", bean.beanToGson());
		getDb().update(TABLE, values, "recordID = ? AND uid = ?", new String[] {
				bean.getRecordID(), "" + bean.getUid() });
	}

	/**
	 * whereClause为null时删除所有记录
	 */
	public void delete(String whereClause, String[] whereArgs) {
		getDb().delete(TABLE, whereClause, whereArgs);
	}
}
