/*
 * Base for the app's SQLiteOpenHelper subclasses, adding a static orderIndex lookup that
 * AddressDao also uses on a database it opens without a helper.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Description:数据库帮助类的基类
 *
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {

	public BaseDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 表中最大的排序值，空表为0，所以调用方可以直接 +1
	 */
	public static Integer queryMaxOrderIndex(SQLiteDatabase db, String table) {
		// Table names cannot be bound as ? arguments, so table goes into the SQL text and must
		// name a table that has an orderIndex column.
		Cursor cursor = db.rawQuery("SELECT MAX(orderIndex) FROM " + table, null);
		try {
			// MAX of an empty table is NULL, which getInt reads as 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
