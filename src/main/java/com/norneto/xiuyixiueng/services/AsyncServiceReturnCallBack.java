/*
 * Receives the results of the requests AsyncService starts. A successful app-start reply has its
 * newVersion value stored under normalKey, and a successful all-category reply has its
 * categoryList stored under userKey, both through the service's database manager. When either
 * request finishes, onFinalResult broadcasts the matching AsyncService action; a failed category
 * request also broadcasts it from onFailure.
 */
package com.norneto.xiuyixiueng.services;

import android.content.Context;
import android.content.Intent;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;

import org.json.JSONObject;

/**
 * 返回结果的未来操作
 */
class AsyncServiceReturnCallBack extends TokenCallBack {
	final AsyncService service;
	/**
	 * Both keys are computed once per instance with null arguments, so each request type writes to
	 * one fixed database entry.
	 */
	private String normalKey = NormalInterface.getInterfaceKey(NormalInterface.TYPE_APP_START, null);
	private String userKey = UserInterface.getInterfaceKey(NormalInterface.TYPE_QUERY_ALLCATEGORY, null);

	public AsyncServiceReturnCallBack(AsyncService service, Context mContext, DbXBEnginerBean userBean,
			UserInterface userInterface) {
		// The base gets null and the user bean, which AsyncService passes as null.
		super(null, userBean);
		this.service = service;
	}

	@Override
	public void onFailure(Integer requestCode, String requestMsg, int requesType) {
		super.onFailure(requestCode, requestMsg, requesType);
		switch (requesType) {
		case NormalInterface.TYPE_QUERY_ALLCATEGORY:
			Intent answerIntent = new Intent();
			answerIntent.setAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
			service.sendBroadcast(answerIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackResult(BaseNetBean requestState, DbXBEnginerBean userBean, Object resp, int requesType) {
		switch (requesType) {
		case NormalInterface.TYPE_APP_START:
			// Only a non-null reply with result code 0 is stored; the reply is then cast to
			// JSONObject.
			if (resp != null && requestState.getResultCode() == 0) {
				JSONObject jsonObject = (JSONObject) resp;

				String str = BaseResponseBean.jsonGetString(jsonObject, "newVersion");
				// 保存到数据库
				service.normalDbManager.deleteSimpleData(normalKey);
				service.normalDbManager.saveSimpleData(normalKey, str);
			}
			break;
		case NormalInterface.TYPE_QUERY_ALLCATEGORY:
			if (resp != null && requestState.getResultCode() == 0) {
				JSONObject jsonObject = (JSONObject) resp;

				String categoryList = BaseResponseBean.jsonGetString(jsonObject, "categoryList");
				// 保存到数据库
				service.normalDbManager.saveSimpleData(userKey, categoryList);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinalResult(BaseNetBean requestState, Object resp, String requestMsg, int requesType,
			String requestTag) {
		// Broadcasts the action matching the request type; other types send nothing.
		switch (requesType) {
		case NormalInterface.TYPE_APP_START:
			Intent answerIntent = new Intent();
			answerIntent.setAction(AsyncService.ACTION_ASYNC_KEY_APPSTART);
			service.sendBroadcast(answerIntent);
			break;
		case NormalInterface.TYPE_QUERY_ALLCATEGORY:
			Intent answerIntent2 = new Intent();
			answerIntent2.setAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
			service.sendBroadcast(answerIntent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoading(long count, long current, int requesType) {
	}

	@Override
	public void onRestart(int requesType) {
	}

	@Override
	public void onStart(int requesType) {
		super.onStart(requesType);
	}

}
