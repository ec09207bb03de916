/*
 * Forwards every broadcast it receives, with its context and intent, to the ToolOfSafe passed in
 * at construction; the receiver itself holds no other state and does nothing else.
 */
package com.norneto.xiuyixiueng.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wp.common.common.ToolOfSafe;
import com.wp.common.ui.BaseActivity;

public class ProtectReceiver extends BroadcastReceiver {

	private ToolOfSafe toolOfSafe = null;

	public ProtectReceiver(BaseActivity baseActivity, ToolOfSafe toolOfSafe) {
		super();
		this.toolOfSafe = toolOfSafe;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		toolOfSafe.onReceive(context, intent);

	}

}
