/*
 * Builds a folder named after Constants.PACKAGE_NAME under the root of external storage, and
 * creates it along with any missing parent folders.
 */
package com.wp.common.common;

import android.os.Environment;

import java.io.File;

public class ToolOfSDCard {

	/**
	 * 应用在外部存储上的目录（不存在则创建），无法创建时返回 ""
	 */
	public static String getAppPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), Constants.PACKAGE_NAME);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return "";
		}
		return dir.getAbsolutePath();
	}
}
