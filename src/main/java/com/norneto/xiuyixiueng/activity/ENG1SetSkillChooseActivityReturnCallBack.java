/*
 * Handles the two requests of the skill screen. The category download is saved to the local
 * database under the screen's keyData, and the screen then reloads from there. A successful
 * engineer update shows a message, sets isFreshAccount and closes the screen.
 */
package com.norneto.xiuyixiueng.activity;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;

import org.json.JSONObject;

class ENG1SetSkillChooseActivityReturnCallBack extends TokenCallBack {

	private ISlideView slideView;
	private NormalDbManager dbManager;

	public ENG1SetSkillChooseActivityReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean,
			ISlideView slideView) {
		super(baseActivity, userBean);
		this.slideView = slideView;
		dbManager = NormalDbManager.instance(baseActivity);
		progressTypes.add(NormalInterface.TYPE_QUERY_ALLCATEGORY);
		progressTypes.add(UserInterface.TYPE_ENGINEER_UPDATE);

	}

	@Override
	public void onBackResult(BaseNetBean baseBean, DbXBEnginerBean userBean, Object object, int interfaceID) {
		switch (interfaceID) {
		case NormalInterface.TYPE_QUERY_ALLCATEGORY:
			// Only a successful response with a body is stored, and only its categoryList field is
			// kept, as a string.
			if (object != null && baseBean.getResultCode() == 0) {
				String skillResult = BaseResponseBean.jsonGetString(((JSONObject) object), "categoryList");
				dbManager.saveSimpleData(ENG1SetSkillChooseActivity.keyData, skillResult);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * request请求结束回调
	 */
	@Override
	public void onFinalResult(BaseNetBean baseBean, Object data, String returnJson, int interfaceID, String localPath) {

		switch (interfaceID) {
		case NormalInterface.TYPE_QUERY_ALLCATEGORY:
			if (data != null && baseBean.getResultCode() == 0) {
				// updateData re-reads the local database, which is where onBackResult stored the
				// new category list.
				baseActivity.updateData();
			} else {
				baseActivity.showMgs(baseBean.getDesc());
			}
			break;
		case UserInterface.TYPE_ENGINEER_UPDATE:
			if (data != null && baseBean.getResultCode() == 0) {
				baseActivity.showMgs("保存成功");
				ENG1SetSkillChooseActivity.isFreshAccount = true;
				baseActivity.finish();
			} else {
				// A failed update goes to a dialog and the screen stays open, unlike a failed
				// download, which only shows a message.
				baseActivity.showEnsureDialog(null, null, baseBean.getDesc());
			}
			break;

		default:
			break;
		}
		// Once no requests remain, requestNum is clamped at 0 and any slide view header is
		// cleared; the skill screen passes no slide view, so only the clamp applies there.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) {
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onStart(int interfaceID) {
		super.onStart(interfaceID);
	}

	@Override
	public void onLoading(long total, long current, int interfaceID) {
	}

	@Override
	public void onRestart(int interfaceID) {
	}

	@Override
	public void onFailure(Integer statusCode, String errorText, int interfaceID) {
		super.onFailure(statusCode, errorText, interfaceID);
		// A failed request gets the same end-of-requests cleanup as a finished one, after the
		// inherited handling.
		if (requestNum <= 0) {
			requestNum = 0;
			if (slideView != null) {
				slideView.clearHeader();
			}
		}
	}

}
