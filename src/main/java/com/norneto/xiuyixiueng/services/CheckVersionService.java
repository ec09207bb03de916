/*
 * Downloads the newer APK described by the stored AppInfo and, when the download ends, asks the
 * system to install it if its signature matches the installed app. onStart with key 1 builds the
 * target path, starts a RequestTask with CheckVersionServiceCallBack, and keeps cachePath and
 * apkName set while the download runs. The callback creates and updates the progress notification
 * through the package-visible views, notification and nm fields, then clears cachePath and apkName
 * and stops the service. Other keys go to a handler thread that calls onHandleIntent and stops
 * that start.
 */
package com.norneto.xiuyixiueng.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfSDCard;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.AppInfo;
import com.wp.common.net.core.http.RequestCallBack;
import com.wp.common.net.core.http.RequestTask;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

import java.io.File;
import java.util.Arrays;

import org.apache.http.client.methods.HttpGet;

/**
 * 检查更新 更新apk
 *
 */
public class CheckVersionService extends Service {

	public static final String ACTION_ASYNC_KEY_UPDATE = "com.jiujs.economic.ACTION_ASYNC_KEY_UPDATE";

	public static final int ASYNC_KEY_UPDATE = 1;

	public static final String ASYNC_KEY = "async_key";
	public static final String ASYNC_KEY_DATA1 = "async_key_data1";
	public static final String ASYNC_KEY_DATA2 = "async_key_data2";
	public static final String ASYNC_KEY_DATA3 = "async_key_data3";

	private CheckVersionServiceHandler serviceHandler;
	private NormalInterface normalInterface;
	private NormalDbManager projectDbManager;
	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	private ToolOfSafe toolOfSafe;

	private UserInterface userInterface;
	private RequestTask requestTask;

	private AppInfo appInfo;
	private RequestCallBack callBack = new CheckVersionServiceCallBack(this);
	/* 下载包安装路径 */
	String apkName;
	/**
	 * Non-null while a download is in progress; onStart returns early in that case, and the
	 * callback sets it back to null when the download ends or fails.
	 */
	String cachePath;

	/* 通知 */
	RemoteViews views;
	Notification notification;
	NotificationManager nm;

	final void installApk(String filePath, String fileName) {
		// 下载完成之后自动安装apk
		if (TextUtils.isEmpty(filePath))
			return;
		if (TextUtils.isEmpty(fileName))
			return;
		File file = new File(filePath, fileName);
		if (file.exists() && isSignedAsThisApp(file)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	/**
	 * Accepts the archive only if it parses, carries this app's package name, has at least one
	 * signature, and its signature array equals the installed one element by element in order; any
	 * exception counts as a mismatch.
	 */
	private boolean isSignedAsThisApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0)
				return false;
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		cachePath = null;
		apkName = null;
		toolOfSafe = new ToolOfSafe(null);
		// If UnsatisfiedLinkError is thrown it is ignored, and whichever of these fields were not
		// yet set stay null.
		try {
			userDbManager = UserDbManager.instance(this);
			projectDbManager = NormalDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
		} catch (UnsatisfiedLinkError e) {
		}

		userInterface = new UserInterface();
		normalInterface = new NormalInterface();

		HandlerThread thread = new HandlerThread("BackService");
		thread.start();
		Looper mServiceLooper = thread.getLooper();
		serviceHandler = new CheckVersionServiceHandler(this, mServiceLooper);
	}

	@Override
	public void onDestroy() {
		// The background thread ends with the service.
		serviceHandler.getLooper().quit();
		super.onDestroy();
	}

	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			intent.getIntExtra(ASYNC_KEY, 0);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		// SendMessage模拟onStartCommand
		// 判断有关键字就直接执行
		if (intent != null) {
			int key = intent.getIntExtra(ASYNC_KEY, 0);
			// 已知关键字直接处理，其余交给子线程处理
			switch (key) {
			case ASYNC_KEY_UPDATE:
				// 下载apk
				appInfo = projectDbManager.queryAppInfo();
				if (appInfo == null) {
					return;
				}
				// A download already running is not started a second time.
				if (cachePath != null)
					return;

				String willupdateUrl = appInfo.getDownUrl();
				if (TextUtils.isEmpty(willupdateUrl))
					return;

				cachePath = ToolOfSDCard.getAppPath();
				if (TextUtils.isEmpty(cachePath))
					return;
				// Example: an app path of /sdcard/app and version name 2.1 give
				// /sdcard/app/xbkjEng2.1.apk.
				cachePath += "/";
				apkName = "xbkjEng" + appInfo.getVersionName() + ".apk";
				String path = cachePath + apkName;
				LogActs.i("update path-->>"+path);
				requestTask = new RequestTask(path, true);
				// Type 14 is the value the callback checks to recognise this download.
				requestTask.setType(14);
				requestTask.setCallBack(callBack);
				// HttpGet parses the string as a URI, which rejects spaces, so they are removed
				// first.
				willupdateUrl = willupdateUrl.replaceAll(" ", "");
				HttpGet httpGet = new HttpGet(willupdateUrl);
				requestTask.execute(httpGet);
				break;
			default:
				Message msg = serviceHandler.obtainMessage();
				msg.arg1 = startId;
				msg.obj = intent;
				serviceHandler.sendMessage(msg);
				break;
			}

		}
	}

}
