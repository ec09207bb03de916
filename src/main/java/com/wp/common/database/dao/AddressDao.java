/*
 * Reads and writes the address table by opening the database file directly rather than through an
 * SQLiteOpenHelper. Each public method opens its own connection and closes it in a finally block,
 * so no connection stays open between calls; the parent query reuses one connection for its whole
 * loop. All reads go through the private query, which fixes the column order and sorts by
 * orderIndex.
 */
package com.wp.common.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.common.Constants;
import com.wp.common.database.BaseDbHelper;
import com.wp.common.database.beans.DbXBAddressBean;

import java.util.ArrayList;

/**
 * 地址库（DbLoader 从 assets 的 addr_src.db 复制出的 addr.db）的 table_address 表：
 * addressID, parentID（-1 为顶级）, name, level（1 省，2 市）, orderIndex
 */
public class AddressDao {

	private static final String TABLE = "table_address";

	private final Context context;

	public AddressDao(Context context) {
		this.context = context;
	}

	/**
	 * The file has no android_metadata table, so localized collators are not asked for.
	 */
	private SQLiteDatabase open() {
		// The file must already exist, since these flags include no create flag; opening
		// read-write lets insert and update run.
		return SQLiteDatabase.openDatabase(context.getDatabasePath(
				Constants.DataBase.DATABASE_ADDRESS).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	private ArrayList<DbXBAddressBean> query(SQLiteDatabase db, String selection,
			String[] selectionArgs) {
		ArrayList<DbXBAddressBean> beans = new ArrayList<DbXBAddressBean>();
		Cursor cursor = db.query(TABLE, new String[] { "addressID", "parentID",
				"name", "level", "orderIndex" }, selection, selectionArgs, null,
				null, "orderIndex");
		try {
			while (cursor.moveToNext()) {
				DbXBAddressBean bean = new DbXBAddressBean();
				// Indexes 0 to 4 follow the column array above, so a new column has to be added at
				// the same position in both places.
				bean.setAddressID(cursor.getInt(0));
				bean.setParentID(cursor.getInt(1));
				bean.setName(cursor.getString(2));
				bean.setLevel(cursor.getInt(3));
				bean.setOrderIndex(cursor.getInt(4));
				beans.add(bean);
			}
		} finally {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 与address的addressID相同的记录，没有时为null
	 */
	public DbXBAddressBean query(DbXBAddressBean address) {
		// A null addressID becomes the text "null", which matches no row, so the result is null.
		return queryById("" + address.getAddressID());
	}

	/**
	 * parentId的下一级地址（-1 为顶级），有下级的地址带上它的下级列表（选择页据此进入下一级）
	 */
	public ArrayList<DbXBAddressBean> query(int parentId) {
		SQLiteDatabase db = open();
		try {
			ArrayList<DbXBAddressBean> beans = query(db, "parentID = ?",
					new String[] { "" + parentId });
			// Only one level down: with parentId -1 each province gets its cities, but those
			// cities' lists stay null, and every result costs one more query.
			for (DbXBAddressBean bean : beans) {
				ArrayList<DbXBAddressBean> subs = query(db, "parentID = ?",
						new String[] { "" + bean.getAddressID() });
				if (!subs.isEmpty())
					bean.setSubAddressList(subs);
			}
			return beans;
		} finally {
			db.close();
		}
	}

	public ArrayList<DbXBAddressBean> query(String selection, String[] selectionArgs) {
		SQLiteDatabase db = open();
		try {
			return query(db, selection, selectionArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * @return 地址，没有时为null
	 */
	public DbXBAddressBean queryById(String addressId) {
		// When IDs are duplicated, the row with the lowest orderIndex is returned.
		ArrayList<DbXBAddressBean> beans = query("addressID = ?",
				new String[] { addressId });
		return beans.isEmpty() ? null : beans.get(0);
	}

	public Integer queryMaxOrderIndex(String table) {
		SQLiteDatabase db = open();
		try {
			return BaseDbHelper.queryMaxOrderIndex(db, table);
		} finally {
			db.close();
		}
	}

	private ContentValues toValues(DbXBAddressBean address) {
		ContentValues values = new ContentValues();
		// addressID is written too, so insert keeps the bean's own ID; subAddressList is not
		// stored.
		values.put("addressID", address.getAddressID());
		values.put("parentID", address.getParentID());
		values.put("name", address.getName());
		values.put("level", address.getLevel());
		values.put("orderIndex", address.getOrderIndex());
		return values;
	}

	public void insert(DbXBAddressBean address) {
		SQLiteDatabase db = open();
		try {
			db.insert(TABLE, null, toValues(address));
		} finally {
			db.close();
		}
	}

	public void update(DbXBAddressBean address) {
		SQLiteDatabase db = open();
		try {
			// Matches by addressID only; when no row matches, nothing changes and no row is added.
			db.update(TABLE, toValues(address), "addressID = ?",
					new String[] { "" + address.getAddressID() });
		} finally {
			db.close();
		}
	}
}
