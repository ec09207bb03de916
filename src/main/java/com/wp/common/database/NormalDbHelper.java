/*
 * Keeps one process-wide helper for the shared database, created on the first instance call from
 * the application context so that no Activity is held. Creation and upgrade both run only
 * SimpleDataDao's create statement.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.common.Constants;
import com.wp.common.database.dao.SimpleDataDao;

/**
 * @Description:通用数据（与用户无关）访问类，数据库 data1.db
 *
 */
public class NormalDbHelper extends BaseDbHelper {

	private static NormalDbHelper dbHelper = null;
	private Context context;

	private NormalDbHelper(Context context) {
		super(context, Constants.DataBase.DATABASE_PROJECT, null,
				Constants.DataBase.VERSION_NORMAL);
		this.context = context;
	}

	public static NormalDbHelper instance(Context context) {
		if (dbHelper == null) {
			dbHelper = new NormalDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	public void deleteDataBase() {
		// Closed first so that no open connection remains on the file being deleted; the singleton
		// stays, and a later open through it creates the database again.
		close();
		context.deleteDatabase(Constants.DataBase.DATABASE_PROJECT);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SimpleDataDao.createSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
