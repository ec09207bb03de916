package com.wp.common.net.core.http;

import com.norneto.xiuyixiueng.R;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.net.BaseNetBean;
import com.wp.common.ui.BaseActivity;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the screens' callbacks: reads the server's envelope, hands it to onBackResult on the
 * worker thread (to store) and then to onFinalResult on the UI thread (to show). requestNum counts
 * the requests still running and is already lowered when onFinalResult or onFailure runs. The
 * types in progressTypes show the progress dialog while they run. The activity may be null (a
 * service).
 */
public abstract class TokenCallBack implements RequestCallBack {
	protected BaseActivity baseActivity;
	protected DbXBEnginerBean userBean;
	protected int requestNum = 0;
	protected Set<Integer> progressTypes = new HashSet<Integer>();

	public TokenCallBack(BaseActivity activity, DbXBEnginerBean userBean) {
		this.baseActivity = activity;
		this.userBean = userBean;
	}

	@Override
	public void onStart(int type) {
		requestNum++;
		if (baseActivity != null && progressTypes.contains(type)) {
			baseActivity.showProgress();
		}
	}

	@Override
	public void onSuccess(Integer code, Object resp, int type) {
		BaseNetBean bean = new BaseNetBean();
		JSONObject result = bean.parse(String.valueOf(resp));
		onBackResult(bean, userBean, result, type);
	}

	@Override
	public void onUpdateUI(Integer code, Object resp, int type, String localPath) {
		BaseNetBean bean = new BaseNetBean();
		JSONObject result = bean.parse(String.valueOf(resp));
		finishRequest(type);
		onFinalResult(bean, result, String.valueOf(resp), type, localPath);
	}

	@Override
	public void onFailure(Integer code, String msg, int type) {
		finishRequest(type);
		if (baseActivity != null) {
			baseActivity.showMgs(R.string.net_msg_fail);
		}
	}

	private void finishRequest(int type) {
		requestNum--;
		if (baseActivity != null && progressTypes.contains(type)) {
			baseActivity.dismissProgress();
		}
	}

	/**
	 * Worker thread: result is the answer's result object, or null.
	 */
	public abstract void onBackResult(BaseNetBean bean, DbXBEnginerBean userBean, Object result, int type);

	/**
	 * UI thread: the same envelope and result, the answer's text and, for a download, the file.
	 */
	public abstract void onFinalResult(BaseNetBean bean, Object result, String text, int type, String localPath);

	public abstract void onRestart(int type);
}
