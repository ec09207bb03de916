package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wp.common.database.NormalDbHelper;

/**
 * 键值对缓存（data1.db 的 simple_data 表）：接口key对应返回的json字符串
 */
public class SimpleDataDao {

	private SQLiteOpenHelper dbHelper;
	private String tableName;

	public SimpleDataDao(Context context) {
		this(NormalDbHelper.instance(context), "simple_data");
	}

	protected SimpleDataDao(SQLiteOpenHelper dbHelper, String tableName) {
		this.dbHelper = dbHelper;
		this.tableName = tableName;
	}

	public static String createSql() {
		return createSql("simple_data");
	}

	protected static String createSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName
				+ " (keyName TEXT PRIMARY KEY, value TEXT)";
	}

	private SQLiteDatabase getDb() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * @return 存储的值；没有这条记录时为null
	 */
	public String query(String key) {
		Cursor cursor = getDb().query(tableName, new String[] { "value" },
				"keyName = ?", new String[] { key }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void insert(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("keyName", key);
		values.put("value", value);
		// A row whose stored value is null reads as absent, so insert replaces it.
		getDb().replace(tableName, null, values);
	}

	public void update(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		getDb().update(tableName, values, "keyName = ?", new String[] { key });
	}

	public void delete(String key) {
		delete("keyName = ?", new String[] { key });
	}

	/**
	 * whereClause为null时删除所有记录
	 */
	public void delete(String whereClause, String[] whereArgs) {
		getDb().delete(tableName, whereClause, whereArgs);
	}
}
