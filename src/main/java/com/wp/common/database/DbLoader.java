package com.wp.common.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbLoader {
	/**
	 * 緩沖流-數據讀取大小
	 */
	private static final int BUFFER_SIZE = 5000;

	/**
	 * This resolves to "/data" + "/data" + "/com.norneto.xiuyixiueng/databases" when the data
	 * directory is "/data". The package name is fixed here, not taken from the context.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.norneto.xiuyixiueng/databases";

	public static void copyDatabase(final Context context,
			final String assetName, String dbName) {
		copyDatabase(context, assetName, dbName, false);
	}

	/**
	 * Copies the asset named assetName to the app's database folder as dbName. The copy only happens when the target is
	 * under 10 bytes or isCover is true. Every exception is printed and swallowed, so the caller
	 * gets no failure signal; a copy that fails is deleted, so the next call copies again.
	 */
	public static void copyDatabase(final Context context,
			final String assetName, String dbName, boolean isCover) {
		FileOutputStream fos = null;
		InputStream inputStream = null;
		String dbPathString = context.getDatabasePath(dbName).getPath();

		try {
			// data/data/package name/database 跟目录
			File fileroot = context.getDatabasePath(dbName).getParentFile();
			if (!fileroot.exists()) {
				// mkdir creates only the last directory, so the parent must already exist.
				fileroot.mkdir();
			}
			// DB_PATH下的数据库文件 目录文件
			File dbPath = new File(dbPathString);
			if (!dbPath.exists()) {
				// A newly created file has length 0, so the first run always falls into the copy
				// branch.
				dbPath.createNewFile();
			}

			// 长度小于10,可认为是个空文件...
			if (dbPath.length() < 10 || isCover) {
				dbPath.delete();
				dbPath.createNewFile();
				// 打开assets中的数据库文件
				inputStream = context.getResources().getAssets()
						.open(assetName);
				// 将资源文件读取到指定的数据库文件库中
				fos = new FileOutputStream(dbPathString);

				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				while ((count = inputStream.read(buffer)) > 0) {
					// 从buffer中读取的数据，从0开始，读到count结束
					fos.write(buffer, 0, count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new File(dbPathString).delete();
		} finally {
			// 关闭数据流
			if (fos != null) {
				try {
					// Close failures are ignored on purpose.
					fos.close();
				} catch (IOException e) {
				}
			}

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
