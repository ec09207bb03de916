/*
 * Turns messages with what 1 and a Long in obj into the label of the activity's verify-code
 * button. While the value is above zero the label shows the count with a resend suffix, and
 * otherwise it shows the plain send label.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Handler;
import android.os.Message;

class XBZSetPasswdActivity2TimerHandler extends Handler {
	final XBZSetPasswdActivity2 activity;

	XBZSetPasswdActivity2TimerHandler(XBZSetPasswdActivity2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			long time = (Long) msg.obj;
			if (time > 0) {
				activity.verifyCodeBtn.setText(time + "秒重发");
			} else
				activity.verifyCodeBtn.setText("发送验证码");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
