/*
 * Handles JPush broadcasts: each action is logged, and only a custom message or a rich-push
 * callback yields text to show. For those, updateContent builds a system notification whose tap
 * opens MessageBridgActivity with a DbMoreMessageBean holding the time, the text and the push
 * extras JSON, plus the name of the activity to show next. A static counter gives each
 * notification its own id and PendingIntent request code, so notifications do not replace one
 * another.
 */
package com.norneto.xiuyixiueng.receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.MessageBridgActivity;
import com.norneto.xiuyixiueng.activity.MessageDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义接收器
 */
@SuppressLint("NewApi")
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Shared by all receiver instances in the process and increased after each notification; it is
	 * both the notify id and the PendingIntent request code.
	 */
	public static int notificationId = 0;

	/**
	 * 消息显示
	 * 
	 * @param context
	 */
	private void updateContent(Context context, String clsName,
			String message, String json) {
		String activityName = "";

		// An empty or null class name falls back to MessageDetailActivity; otherwise the name is
		// joined as package name + Constants.PACKAGE_ACTIVITY + trimmed class name. onReceive
		// always passes null, so the fallback is the path taken from there.
		if (TextUtils.isEmpty(clsName)) {
			activityName = MessageDetailActivity.class.getName();
		} else {
			activityName = context.getPackageName() + Constants.PACKAGE_ACTIVITY
					+ clsName.trim();
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Date date = new Date();
		// The same Date supplies both the notification time and the stored creation time, so the
		// two match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 通知时间
		Notification myNotification = new Notification();
		// 设定通知的图标
		myNotification.icon = R.drawable.logo;
		// 设定通知显示的文本信息
		myNotification.tickerText = "修医修工程师端来消息了";
		// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
		myNotification.when = date.getTime();
		// 用户点击之后通知消除
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.defaults = Notification.DEFAULT_ALL;
		// 通知参数声明：当前对象，上下文，通知的消息内容，通知的跳转
		Intent intent = new Intent();

		DbMoreMessageBean dbMoreMessageBean = new DbMoreMessageBean();
		dbMoreMessageBean.setfCreateTime(formatter.format(date));
		dbMoreMessageBean.setfContent(message);
		dbMoreMessageBean.setJson(json);

		// The tapped notification hands these extras to MessageBridgActivity.
		intent.putExtra("INTENT_PAGE_DATA", dbMoreMessageBean);
		intent.putExtra("INTENT_PAGE", activityName);
		intent.putExtra("My_SAFE_DATA", "My_SAFE_VALUE");
		intent.setClass(context, MessageBridgActivity.class);

		// Each notification's request code is its id, so each keeps its own message's extras.
		// 点击该通知后要跳转的Activity
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The fields set on the first Notification only carry values into the builder; the built
		// notification replaces it, and setAutoCancel(true) keeps the auto-cancel behaviour.
		myNotification = new Notification.Builder(context).setSmallIcon(myNotification.icon)
				.setTicker(myNotification.tickerText).setWhen(myNotification.when).setAutoCancel(true)
				.setDefaults(myNotification.defaults).setContentTitle("修医修工程师消息")
				.setContentText(message).setContentIntent(contentIntent).build();
		// 把Notification传递给NotificationManager
		notificationManager.notify(notificationId, myNotification);
		notificationId++;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String message = null;
		// Only the message and rich-push branches set message; the other actions are logged and
		// end without a notification.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogActs.i("push receive-->"+"[MyReceiver]ACTION_REGISTRATION_ID "
							+ "接收Registration Id : "
							+ bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogActs.i("push receive-->"+"[MyReceiver]ACTION_MESSAGE_RECEIVED: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			LogActs.i("push receive-->"+"[MyReceiver]ACTION_NOTIFICATION_RECEIVED:"
					+ bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogActs.i("[MyReceiver]ACTION_NOTIFICATION_OPENED "+  "用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogActs.i("push receive-->"+"[MyReceiver]RICH PUSH CALLBACK:"
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			message = bundle.getString(JPushInterface.EXTRA_EXTRA);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			LogActs.i("push receive-->"+"[MyReceiver]EXTRA_CONNECTION_CHANGE:" + intent.getAction()
					+ "->" + connected);
		}

		// The extras JSON is read whatever the action and passed along as is; it is null when the
		// push carried none.
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		
		LogActs.i("push receive-->"+message);
		LogActs.i("push json-->"+json);
		
		
		if (message != null) {
			updateContent(context, null, message, json);
		}
	}
}
