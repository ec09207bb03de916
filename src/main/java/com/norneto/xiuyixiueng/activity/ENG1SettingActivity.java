/*
 * Shows the app version and entries for the account, the terms, feedback, contact, help and
 * logout. Each click re-reads the logged-in bean, so the login checks use the current state.
 * updateData refreshes the version and shows the logout button only while logged in. It runs again
 * in onResume, so the button appears after returning from login. Logging out goes through a
 * confirm dialog whose confirm listener clears the login and refreshes the screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.norneto.xiuyixiueng.R;

public class ENG1SettingActivity extends BaseActivity implements OnClickListener {

	private View gotoItem0;
	private View gotoItem1;
	private View gotoItem2;
	private View gotoItem3;
	private View logOut;
	UserDbManager userDbManager;

	private DbXBEnginerBean userBean;
	private TextView version;
	private View gotoItem4;

	@Override
	public void findViews() {
		version = (TextView) this.findViewById(R.id.version);
		gotoItem0 = this.findViewById(R.id.gotoItem0);
		gotoItem1 = this.findViewById(R.id.gotoItem1);
		gotoItem2 = this.findViewById(R.id.gotoItem2);
		gotoItem3 = this.findViewById(R.id.gotoItem3);
		gotoItem4 = this.findViewById(R.id.gotoItem4);
		logOut = this.findViewById(R.id.logOut);
	}

	@Override
	public void init(Bundle savedInstanceState) {

		initTitle(finishBaseActivity, null, null, null, R.string.setting);
		userDbManager = UserDbManager.instance(this);
		updateData();
	}

	@Override
	public void onClick(View view) {
		// Read on every click because a login or logout may have happened on another screen since
		// the last check.
		userBean = userDbManager.queryLoginBean();
		Intent intent;
		switch (view.getId()) {
		case R.id.gotoItem0:
			// Logged-out users go to login, logged-in but unverified ones to the verification
			// detail screen, and verified ones to account settings.
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1SetAccountActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.gotoItem1:
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			// Static pages open in WebActivity, with the page address passed as INTENT_DATA.
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/serviceProvisionE.jsp");
			startActivity(intent);
			break;
		case R.id.gotoItem2:
			// Feedback is open only to logged-in users; everyone else is sent to login.
			if (toolOfSafe.isLogin(userBean)) {
				intent = new Intent();
				intent.setClass(this, ENG1SetFeedbackActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.gotoItem3:
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/contactUsE.jsp");
			startActivity(intent);

			break;
		case R.id.gotoItem4:
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/useHelpEngineer.jsp");
			startActivity(intent);

			break;
		case R.id.logOut:
			// The logout itself runs in onConfirm; onCancel only closes the dialog.
			showComfirmDialog(onConfirm, onCancel, null, "你确定退出登录吗？");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.setting);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateData also runs from init, so on first start it runs twice.
		updateData();
	}

	@Override
	public void setActions() {
		gotoItem0.setOnClickListener(this);
		gotoItem1.setOnClickListener(this);
		gotoItem2.setOnClickListener(this);
		gotoItem3.setOnClickListener(this);
		gotoItem4.setOnClickListener(this);
		logOut.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... param) {
		PackageManager manager = getPackageManager();
		// If the package lookup fails, versionName stays null and goes to the TextView as is.
		String versionName = null;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		version.setText(versionName);
		userBean = userDbManager.queryLoginBean();
		if (toolOfSafe.isLogin(userBean)) {
			logOut.setVisibility(View.VISIBLE);
		} else {
			logOut.setVisibility(View.GONE);
		}
	}

	private OnClickListener onCancel = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (toolOfDialogSuper != null)
				toolOfDialogSuper.dismissDialog();
		}
	};

	private OnClickListener onConfirm = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 退出登录
			userDbManager.logOut();
			if (toolOfDialogSuper != null)
				toolOfDialogSuper.dismissDialog();
			// After logout the screen stays open; updateData then hides the logout button because
			// no login remains.
			isFreshAccount = true;
			updateData();
		}
	};

}
