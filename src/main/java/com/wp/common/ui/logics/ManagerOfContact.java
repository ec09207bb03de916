package com.wp.common.ui.logics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;

/**
 * 联系电话：确认后打开拨号界面。
 */
public class ManagerOfContact {

	/** 平台客服热线 */
	public static final String HOTLINE = "400-000-0000";

	/**
	 * Asks to confirm, then opens the dialler with phone; a null or empty phone dials the
	 * platform hotline.
	 */
	public static void contactJiujs(final BaseActivity activity, String phone) {
		final String tel = TextUtils.isEmpty(phone) ? HOTLINE : phone;
		activity.showComfirmDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.dismissInfoDialog();
				try {
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
				} catch (ActivityNotFoundException e) {
					activity.showMgs(R.string.str_for_open_dial_failed);
				}
			}
		}, null, "拨打电话", tel);
	}
}
