/*
 * Drives the notification and outcome of CheckVersionService's APK download, acting only on
 * request type 14. onStart must run first, since it creates the notification manager, notification
 * and remote views that onLoading updates. Success cancels the notification and installs from the
 * service's cachePath and apkName before clearing them; failure cancels it and clears them, and
 * both then stop the service.
 */
package com.norneto.xiuyixiueng.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.wp.common.net.core.http.RequestCallBack;
import com.norneto.xiuyixiueng.R;

class CheckVersionServiceCallBack implements RequestCallBack {
	final CheckVersionService service;
	private int notificationId = 1001;
	/**
	 * Last percentage shown; reset to 0 on each start.
	 */
	private int proLast = 0;

	CheckVersionServiceCallBack(CheckVersionService service) {
		this.service = service;
	}

	@Override
	public void onFailure(Integer requestCode, String requestMsg, int requesType) {
		switch (requesType) {
		case 14:
			service.nm.cancel(notificationId);
			service.cachePath = null;
			service.apkName = null;

			service.stopSelf();
			break;
		}
	}

	@Override
	public void onUpdateUI(Integer requestCode, Object resp, int requesType,
			String localPath) {
		switch (requesType) {
		case 14:
			service.nm.cancel(notificationId);
			service.installApk(service.cachePath, service.apkName);
			service.cachePath = null;
			service.apkName = null;
			service.stopSelf();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoading(long count, long current, int requesType) {
		// Example: 3,400,000 of 10,000,000 gives 34; with proLast at 30 nothing is shown, and the
		// notification is refreshed once the percentage reaches 35.
		int percent = (int) ((100 * current) / count);
		if (percent - proLast >= 5) {
			service.views
					.setTextViewText(R.id.updateText, "已下载" + percent + "%");// 这里是更新的文字
			service.views.setProgressBar(R.id.updateProgress, 100, percent, false); // 更新的进度
			// 重要 构建UI
			service.notification.contentView = service.views;
			service.nm.notify(notificationId, service.notification);
			proLast = percent;
		}
	}

	@Override
	public void onSuccess(Integer requestCode, Object resp, int requesType) {
	}

	@Override
	public void onStart(int requesType) {
		switch (requesType) {
		case 14:
			proLast = 0;
			service.nm = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 重要
			service.notification = new Notification();
			// 设置图标
			service.notification.icon = android.R.drawable.stat_sys_download;
			// 显示文字
			service.notification.tickerText = service
					.getString(R.string.app_name) + "更新";
			service.notification.when = System.currentTimeMillis();
			service.notification.defaults = Notification.DEFAULT_LIGHTS;
			// FLAG_NO_CLEAR keeps the user from dismissing it; it goes away only through the
			// cancel calls in onFailure and onUpdateUI.
			service.notification.flags |= Notification.FLAG_NO_CLEAR;
			service.views = new RemoteViews(service.getPackageName(),
					R.layout.service_down__content);
			// 重要 构建UI
			service.notification.contentView = service.views;
			service.nm.notify(notificationId, service.notification);
			break;
		default:
			break;
		}
	}

}
