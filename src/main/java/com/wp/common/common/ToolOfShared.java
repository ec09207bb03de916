/*
 * Saves and reads single values in one private preferences file, choosing the typed put or get
 * from the runtime class of the value or of the default. Each save commits synchronously.
 */
package com.wp.common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，按值的类型保存和读取
 */
public class ToolOfShared {

	private static final String FILE_NAME = "ToolOfShared";

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getShared(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Every other type is stored as its toString text: a Double 1.5 becomes "1.5", and
			// reading it back with a Double default falls through to getString and returns the
			// String "1.5".
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	/**
	 * 以默认值的类型读取
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences shared = getShared(context);
		// Reading a key that was saved as another type, such as an Integer read with a Long
		// default, makes SharedPreferences throw ClassCastException.
		if (defValue instanceof Integer) {
			return shared.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Boolean) {
			return shared.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Float) {
			return shared.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return shared.getLong(key, (Long) defValue);
		}
		return shared.getString(key, defValue == null ? null : defValue.toString());
	}

	public static void clear(Context context) {
		getShared(context).edit().clear().commit();
	}
}
