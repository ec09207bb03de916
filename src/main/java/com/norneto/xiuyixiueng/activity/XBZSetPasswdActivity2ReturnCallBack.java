/*
 * Handles the network replies for the password-reset screen, and adds both the SMS-code and
 * password-change request types to the inherited progressTypes. A successful SMS request calls
 * back into the activity's updateData. A successful password change stores the reply's "hospital"
 * string under the activity's static keyLogin, logs the user out and returns to FrameActivity for
 * login. Unsuccessful results show the response's getDesc text, and requestNum is reset to zero
 * whenever it falls below zero.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;

import org.json.JSONObject;

class XBZSetPasswdActivity2ReturnCallBack extends TokenCallBack {
	private UserDbManager userDbManager;

	public XBZSetPasswdActivity2ReturnCallBack(BaseActivity baseActivity,
			DbXBEnginerBean dbBean) {
		super(baseActivity, dbBean);
		this.userDbManager = UserDbManager.instance(baseActivity);
		this.progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
		this.progressTypes.add(UserInterface.TYPE_CHANGE_PASSWD);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean,
			DbXBEnginerBean dbSimpleBaseBeans, Object object, int what) {
		switch (what) {
		case UserInterface.TYPE_CHANGE_PASSWD:
			if (object != null) {
				if (baseNetBean.getResultCode() == 0) {
					JSONObject json = (JSONObject) object;
					String hospital = BaseResponseBean.jsonGetString(json,
							"hospital");
					// Any earlier value under the key is deleted before saving, so the key ends up
					// holding this reply's hospital string.
					userDbManager.deleteSimpleData(XBZSetPasswdActivity2.keyLogin);
					userDbManager.saveSimpleData(XBZSetPasswdActivity2.keyLogin,
							hospital);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(Integer errcode, String erro, int what) {
		super.onFailure(errcode, erro, what);
		// 保证不会异常的情况下隐藏进度条
		if (requestNum <= 0)
			requestNum = 0;
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean, Object object,
			String resultString, int what, String localPath) {
		switch (what) {
		case UserInterface.TYPE_SMS_VERIFYCODE:
			if (object != null && baseNetBean.getResultCode() == 0) {
				// The Integer argument is what selects the countdown branch in
				// XBZSetPasswdActivity2.updateData.
				baseActivity.updateData(1);
			} else
				baseActivity.showMgs(baseNetBean.getDesc());
			break;
		case UserInterface.TYPE_CHANGE_PASSWD:
			if (object != null && baseNetBean.getResultCode() == 0) {
				XBZSetPasswdActivity2.isFreshAccount = true;
				userDbManager.logOut();
				Intent intent = new Intent();
				intent.setClass(baseActivity, FrameActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP with the "login" extra goes back to an existing
				// FrameActivity in the task and closes the screens above it. This activity also
				// finishes itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("INTENT_DATA", "login");
				baseActivity.startActivity(intent);
				baseActivity.finish();
			} else
				baseActivity.showMgs(baseNetBean.getDesc());

			break;

		default:
			break;
		}
		// 保证不会异常的情况下隐藏进度条
		if (requestNum <= 0)
			requestNum = 0;
	}

	@Override
	public void onLoading(long count, long current, int what) {
	}

	@Override
	public void onRestart(int what) {
	}

	@Override
	public void onStart(int what) {
		super.onStart(what);
	}
}
