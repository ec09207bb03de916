package com.norneto.xiuyixiueng.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbMessageJsonBean;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;

import java.io.Serializable;

/**
 * Transparent relay for a message in INTENT_PAGE_DATA. It routes to the main screen, to message
 * details or to the reward dialog.
 */
public class MessageBridgActivity extends BaseActivity implements
		View.OnClickListener {

	private DbXBEnginerBean userBean;
	private UserDbManager userDbManager;
	private String url = "http://203.0.113.10:88/maintain/engineerAward/queryAllAward.action?phone=";

	private void normalMsg(Intent intent) {
		// With numActivity at 1 or less, the intent goes through MainActivity, which forwards its
		// page extras. Otherwise it goes straight to MessageDetailActivity.
		if (numActivity <= 1) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, MessageDetailActivity.class);
		}
		startActivity(intent);
		finish();
	}

	public static void showReward(final BaseActivity activity,
			DbMessageJsonBean jsonBean, String title, final String url,
			final DbXBEnginerBean userBean) {
		DialogInterface.OnDismissListener onDismissListener = null;
		// Only the relay closes itself on dismiss; other callers stay open.
		if (activity instanceof MessageBridgActivity) {
			onDismissListener = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.finish();
				}
			};
		}
		String money = "¥ " + ToolOfString.clearZero(jsonBean.getReward());
		View.OnClickListener rightView = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The user's phone is appended to the reward page URL.
				intent.putExtra("INTENT_DATA", url + userBean.getPhone());
				intent.setClass(activity, WebActivity.class);
				activity.startActivity(intent);
			}
		};
		activity.toolOfDialogSuper.showRewardDialog(onDismissListener, null,
				rightView, title, money, null);
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ll.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		this.setContentView(ll, params);
		userDbManager = UserDbManager.instance(this);
		Intent intent = getIntent();
		Serializable pageData = intent
				.getSerializableExtra("INTENT_PAGE_DATA");

		// Created here if the base class has not set it.
		if (toolOfDialogSuper == null) {
			toolOfDialogSuper = new ToolOfDialog(this);
		}
		if (pageData != null) {
			// The cast requires a DbMoreMessageBean; any other Serializable throws
			// ClassCastException.
			String json = ((DbMoreMessageBean) pageData).getJson();
			if (!TextUtils.isEmpty(json)) {
				DbMessageJsonBean jsonBean = new DbMessageJsonBean();
				jsonBean = (DbMessageJsonBean) jsonBean.gsonToBean(json);
				Integer verifyStatus = jsonBean.getVerifyStatus();
				if (verifyStatus != null) {
					switch (verifyStatus) {
					// Statuses 2 and 3 are handled only for a logged-in user; otherwise the relay closes.
					case 2:
					case 3:
						userBean = userDbManager.queryLoginBean();
						if (toolOfSafe.isLogin(userBean)) {
							if (numActivity <= 1) {
								intent.setClass(this, MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								showReward(this, jsonBean, "恭喜你 获得了", url,
										userBean);
							}
						} else {
							finish();
						}
						break;
					default:
						normalMsg(intent);
						break;
					}
				} else {
					normalMsg(intent);
				}
			} else {
				normalMsg(intent);
			}
		} else {
			// Without message data there is nothing to route.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
	}

}
