/*
 * Callback for both requests made by the logistics entry form: the courier company list and the
 * shipment submission. On a successful list reply, it extracts the kuaidiList field and caches it
 * under the form's static key, which the form later parses into company beans. The final-result
 * step shows the server's message on failure. On success it refreshes the form after a list query,
 * or marks orders for refresh, confirms, and closes the form after a submission. The form passes a
 * null slideView, so the header reset is skipped for it.
 */
package com.norneto.xiuyixiueng.activity;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

class ENG1MyOrderSetLogisticsActivityReturnCallBack extends TokenCallBack {
	private ISlideView slideView;
	private UserDbManager userDbManager;

	public ENG1MyOrderSetLogisticsActivityReturnCallBack(BaseActivity baseActivity,
			DbXBEnginerBean userBean, ISlideView slideView) {
		super(baseActivity, userBean);
		this.slideView = slideView;
		userDbManager = UserDbManager.instance(baseActivity);

		// Both request types are added to the inherited progressTypes collection.
		progressTypes.add(UserInterface.TYPE_QUERY_KUAIDILIST);
		progressTypes.add(UserInterface.TYPE_PLAN_ADD_DELIVERY);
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
		case UserInterface.TYPE_QUERY_KUAIDILIST:// 快递
			if (null != result
					&& baseNetBean.getResultCode().intValue() == 0) {
				// The result is cast to JSONObject, and only its kuaidiList string is stored, not
				// the whole reply.
				String kuaidiList = BaseResponseBean.jsonGetString(
						((JSONObject) result), "kuaidiList");
				// The old entry is deleted before saving, so the shared key holds only the newest
				// list.
				userDbManager.deleteSimpleData(ENG1MyOrderSetLogisticsActivity.keyUpdate);
				userDbManager.saveSimpleData(ENG1MyOrderSetLogisticsActivity.keyUpdate,
						kuaidiList);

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
		if (requestNum <= 0) {
			requestNum = 0;
			if (null != slideView) {
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onFinalResult(BaseNetBean baseNetBean,
			Object result, String text, int requestCode,
			String localPath) {
		switch (requestCode) {
		case UserInterface.TYPE_QUERY_KUAIDILIST:// 快递公司列表
			if (result == null
					|| baseNetBean.getResultCode().intValue() != 0) {
				baseActivity.showMgs(baseNetBean.getDesc());
			} else {
				baseActivity.updateData();
			}
			break;

		case UserInterface.TYPE_PLAN_ADD_DELIVERY:// 工程师-订单管理-确定物流
			if (result == null
					|| baseNetBean.getResultCode().intValue() != 0) {
				baseActivity.showMgs(baseNetBean.getDesc());
			} else {
				// Sets the static isFreshOrder flag before closing the form.
				ENG1MyOrderSetLogisticsActivity.isFreshOrder = true;
				baseActivity.showMgs(R.string.datat_save_success);
				baseActivity.finish();
			}
			break;
		}

		// A counter at or below zero means no request is still running; it is clamped to zero
		// before the header is reset.
		if (requestNum <= 0) {
			requestNum = 0;
			if (null != slideView) {
				slideView.clearHeader();
			}
		}
	}
}
