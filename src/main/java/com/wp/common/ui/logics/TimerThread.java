package com.wp.common.ui.logics;

import android.content.Context;
import android.os.Handler;

/**
 * 验证码倒计时：每秒向 handler 发送 Message{what = 1, obj = 剩余秒数(Long)}，
 * 剩余时间按 ManagerOfNormal 为该 key 保存的发送时间计算，最后发送 0 后结束。
 */
public class TimerThread extends Thread {

	private final String key;
	private final Handler handler;
	private final Context context;
	private volatile boolean cancelled = false;

	public TimerThread(String key, Handler handler, Context context) {
		this.key = key;
		this.handler = handler;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		while (!cancelled) {
			long left = ManagerOfNormal.getLeftSeconds(context, key);
			handler.obtainMessage(1, Long.valueOf(left)).sendToTarget();
			if (left <= 0) {
				return;
			}
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Stops the countdown; nothing more is posted.
	 */
	public void cancel() {
		cancelled = true;
		interrupt();
	}
}
