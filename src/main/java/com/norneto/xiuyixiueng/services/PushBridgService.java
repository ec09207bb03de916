/*
 * Chooses the screen for an incoming intent: it inspects up to 10 running tasks, and if the one at
 * index 1 has a top activity whose class name starts with this app's package name and a dot, it
 * sends the same intent, extras kept, to MessageDetailActivity, otherwise to MainActivity. It then
 * starts that activity in a new task and stops itself.
 */
package com.norneto.xiuyixiueng.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.norneto.xiuyixiueng.activity.MainActivity;
import com.norneto.xiuyixiueng.activity.MessageDetailActivity;

import java.util.List;

public class PushBridgService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			boolean isOut = true;

			String packageMore = getPackageName()+".";
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

			List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
			if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
				System.out.println("tasks-->" + runningTaskInfos.size());
				int index = 0;
				// 第二个任务的顶部页面属于本应用时视为应用仍在运行
				for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
					String topClassName = runningTaskInfo.topActivity.getClassName();
					System.out.println(index + "topClassName-->" + topClassName);
					// The task at index 0 is never tested; the loop ends at the first match, and
					// with fewer than two tasks isOut stays true.
					if (index == 1 && !TextUtils.isEmpty(topClassName)&&topClassName.startsWith(packageMore)) {
						isOut = false;
						break;
					}
					index++;
				}
			}
			System.out.println("isOut-->" + isOut);
			if (!isOut) {
				intent.setClass(this, MessageDetailActivity.class);
			} else {
				intent.setClass(this, MainActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.stopSelf();
		}
	}

}
