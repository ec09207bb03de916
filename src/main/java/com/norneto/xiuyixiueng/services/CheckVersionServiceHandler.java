/*
 * Runs on the service's background looper and, for each queued start, calls onHandleIntent with
 * the intent and then stopSelf with the start id held in arg1.
 */
package com.norneto.xiuyixiueng.services;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CheckVersionServiceHandler extends Handler {
	final CheckVersionService service;

	public CheckVersionServiceHandler(CheckVersionService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	// 获取到服务请求
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		service.onHandleIntent((Intent) msg.obj);
		service.stopSelf(msg.arg1);
	}
}
