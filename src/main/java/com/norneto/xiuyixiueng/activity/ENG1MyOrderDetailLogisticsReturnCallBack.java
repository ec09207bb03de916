/*
 * Handles the reply to the delivery query for the logistics detail screen. It expects its activity
 * to be ENG1MyOrderDetailLogistics and casts it to reach the cache key. A successful reply is
 * stored as raw JSON under that key, and the final-result step then shows the server's message or
 * makes the activity re-read the cache. Both the final-result and failure paths reset the list's
 * header and footer once the inherited request counter is zero or below.
 */
package com.norneto.xiuyixiueng.activity;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;

class ENG1MyOrderDetailLogisticsReturnCallBack extends TokenCallBack {
	private SlidListView listView;
	private UserDbManager userDbManager;

	public ENG1MyOrderDetailLogisticsReturnCallBack(BaseActivity baseActivity,
			DbXBEnginerBean userBean, SlidListView listView) {
		super(baseActivity, userBean);
		this.listView = listView;
		userDbManager = UserDbManager.instance(baseActivity);
	}

	@Override
	public void onRestart(int requestCode) {
	}

	@Override
	public void onStart(int requestCode) {
		super.onStart(requestCode);
	}

	@Override
	public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean userBean,
			Object result, int requestCode) {
		switch (requestCode) {
		// Only a non-null result with result code 0 is cached; failures are reported later in
		// onFinalResult.
		case UserInterface.TYPE_QUERY_DELIVERY:// 物流
			if (null != result
					&& baseNetBean.getResultCode().intValue() == 0) {
				String json = result.toString();
				// The old entry is deleted before saving, so the key only ever holds the latest
				// reply.
				userDbManager
						.deleteSimpleData(((ENG1MyOrderDetailLogistics) baseActivity).keyUpdateDeliver);
				userDbManager.saveSimpleData(
						((ENG1MyOrderDetailLogistics) baseActivity).keyUpdateDeliver, json);
			}
			break;
		}
	}

	@Override
	public void onLoading(long count, long current, int requestCode) {
	}

	@Override
	public void onFailure(Integer resultCode, String massage, int requestCode) {
		super.onFailure(resultCode, massage, requestCode);
		// A counter at or below zero means no request is still running, so the pull indicators can
		// stop; clamping keeps it from going negative.
		if (requestNum <= 0) {
			requestNum = 0;
			if (null != listView) {
				listView.clearHeader();
				listView.clearFooter();
			}
		}
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean,
			Object result, String text, int requestCode,
			String localPath) {
		switch (requestCode) {
		case UserInterface.TYPE_QUERY_DELIVERY:// 物流
			if (result == null
					|| baseNetBean.getResultCode().intValue() != 0) {
				baseActivity.showMgs(baseNetBean.getDesc());
			} else {
				// updateData re-reads the cache entry that onBackResult writes for this request.
				baseActivity.updateData();
			}
			break;
		}

		if (requestNum <= 0) {
			requestNum = 0;
			if (null != listView) {
				listView.clearHeader();
				listView.clearFooter();
			}
		}
	}
}
