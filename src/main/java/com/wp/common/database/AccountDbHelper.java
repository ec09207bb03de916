/*
 * Opens the account database through one shared helper made on first request, creates six tables
 * when the database file is new, and reruns those same create statements on any version change.
 * dropAllTable and deleteDataBase are separate steps that callers invoke themselves; neither is
 * reached from onCreate or onUpgrade.
 */
package com.wp.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wp.common.common.Constants;
import com.wp.common.database.dao.MoreMessageDao;
import com.wp.common.database.dao.SimpleDataUserDao;
import com.wp.common.database.dao.XBPagesDataDao;

/**
 * @Description:普通数据访问类
 *
 */
public class AccountDbHelper extends BaseDbHelper {

	private static AccountDbHelper dbHelper = null;
	private Context context;

	private AccountDbHelper(Context context) {
		this(context, Constants.DataBase.DATABASE_ACCOUNT, null, Constants.DataBase.VERSION_ACCOUNT);
	}

	private AccountDbHelper(final Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	private void dropTab(SQLiteDatabase db, String tabname) {
		db.execSQL(" DROP TABLE IF EXISTS " + tabname);
	}

	public static AccountDbHelper instance(Context context) {
		if (dbHelper == null) {
			// Stores the application context, so the shared helper keeps the long-lived context
			// rather than the component that happened to call first.
			dbHelper = new AccountDbHelper(context.getApplicationContext());
		}
		return dbHelper;
	}

	public void deleteDataBase() {
		// Closes the helper's database before its file is deleted.
		close();
		context.deleteDatabase(Constants.DataBase.DATABASE_ACCOUNT);
	}

	public void dropAllTable(final SQLiteDatabase db) {
		// Drops the same six tables onCreate makes; IF EXISTS means a missing table raises no
		// error.
		dropTab(db, "simple_user_data");
		dropTab(db, "eng_message");
		dropTab(db, "eng_order");
		dropTab(db, "eng_device");
		dropTab(db, "eng_order_limits");
		dropTab(db, "more_message");
	}

	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(SimpleDataUserDao.createSql());
		// These four tables share one schema from XBPagesDataDao and differ only in name.
		db.execSQL(XBPagesDataDao.createSql("eng_message"));
		db.execSQL(XBPagesDataDao.createSql("eng_order"));
		db.execSQL(XBPagesDataDao.createSql("eng_device"));
		db.execSQL(XBPagesDataDao.createSql("eng_order_limits"));
		db.execSQL(MoreMessageDao.createSql());
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
