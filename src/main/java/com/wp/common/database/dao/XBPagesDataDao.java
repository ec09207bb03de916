package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.wp.common.database.AccountDbHelper;
import com.wp.common.database.BaseDbHelper;
import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;

/**
 * 分页列表的缓存，每个列表一张表（data2.db）：keyId 记录id，data1 记录的json，data2 整页的json，
 * data3 过滤条件（如消息类型），orderIndex 本地顺序
 */
public class XBPagesDataDao {

	private static final Gson gson = new Gson();

	private AccountDbHelper dbHelper;
	private String tableName;

	public XBPagesDataDao(Context context, String tableName) {
		this.dbHelper = AccountDbHelper.instance(context);
		this.tableName = tableName;
	}

	public static String createSql(String tableName) {
		return "CREATE TABLE IF NOT EXISTS " + tableName
				+ " (keyId TEXT, data1 TEXT, data2 TEXT, data3 TEXT, orderIndex INTEGER)";
	}

	private SQLiteDatabase getDb() {
		return dbHelper.getWritableDatabase();
	}

	/**
	 * 与bean的keyId相同的记录，没有时为null
	 */
	public BaseResponseBean query(BaseResponseBean bean, Class<?> cls) {
		return query(bean.getKeyId(), cls);
	}

	public BaseResponseBean query(String keyId, Class<?> cls) {
		ArrayList<BaseResponseBean> beans = query(cls, "keyId = ?",
				new String[] { keyId }, null);
		return beans.isEmpty() ? null : beans.get(0);
	}

	/**
	 * 按orderIndex顺序从fromIndex起取count条
	 */
	public ArrayList<BaseResponseBean> query(int fromIndex, int count, Class<?> cls) {
		return query(cls, null, null, new String[] { "" + count, "" + fromIndex });
	}

	/**
	 * 同上，只取data3（如消息类型）相同的记录
	 */
	public ArrayList<BaseResponseBean> query(int fromIndex, int count,
			Class<?> cls, String data3) {
		return query(cls, "data3 = ?", new String[] { data3 },
				new String[] { "" + count, "" + fromIndex });
	}

	/**
	 * limit为 {count, offset}，null时不限
	 */
	private ArrayList<BaseResponseBean> query(Class<?> cls, String selection,
			String[] selectionArgs, String[] limit) {
		String sql = "SELECT keyId, data1, data2, data3, orderIndex FROM " + tableName;
		ArrayList<String> args = new ArrayList<String>();
		if (selection != null) {
			sql += " WHERE " + selection;
			for (String arg : selectionArgs)
				args.add(arg);
		}
		sql += " ORDER BY orderIndex";
		if (limit != null) {
			sql += " LIMIT ? OFFSET ?";
			args.add(limit[0]);
			args.add(limit[1]);
		}
		ArrayList<BaseResponseBean> beans = new ArrayList<BaseResponseBean>();
		Cursor cursor = getDb().rawQuery(sql, args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				BaseResponseBean bean = (BaseResponseBean) gson.fromJson(
						cursor.getString(1), cls);
				bean.setKeyId(cursor.getString(0));
				bean.setData1(cursor.getString(1));
				bean.setData2(cursor.getString(2));
				bean.setData3(cursor.getString(3));
				bean.setOrderIndex(cursor.getInt(4));
				beans.add(bean);
			}
		} finally {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 删除已存的记录及排在它后面的记录（有data3时只删同一data3的），重新存入的一页接在最后
	 */
	public void deleteAfterBean(BaseResponseBean stored) {
		if (stored.getData3() != null)
			delete("orderIndex >= ? AND data3 = ?", new String[] {
					"" + stored.getOrderIndex(), stored.getData3() });
		else
			delete("orderIndex >= ?", new String[] { "" + stored.getOrderIndex() });
	}

	public Integer queryMaxOrderIndex(String table) {
		return BaseDbHelper.queryMaxOrderIndex(getDb(), table);
	}

	public void insert(BaseResponseBean bean) {
		ContentValues values = new ContentValues();
		values.put("keyId", bean.getKeyId());
		values.put("data1", bean.beanToGson());
		values.put("data2", bean.getData2());
		values.put("data3", bean.getData3());
		values.put("orderIndex", bean.getOrderIndex());
		getDb().insert(tableName, null, values);
	}

	/**
	 * 按keyId更新记录的json
	 */
	public void update(BaseResponseBean bean) {
		ContentValues values = new ContentValues();
		values.put("data1", bean.beanToGson());
		getDb().update(tableName, values, "keyId = ?", new String[] { bean.getKeyId() });
	}

	/**
	 * 删除data3（如消息类型）相同的记录
	 */
	public void delete(String data3) {
		delete("data3 = ?", new String[] { data3 });
	}

	/**
	 * whereClause为null时删除所有记录
	 */
	public void delete(String whereClause, String[] whereArgs) {
		getDb().delete(tableName, whereClause, whereArgs);
	}
}
