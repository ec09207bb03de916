package com.wp.common.net.core.http;

/**
 * What a request reports. onStart, onLoading, onUpdateUI and onFailure come on the UI thread;
 * onSuccess comes on the worker thread with the answer's text, before onUpdateUI.
 */
public interface RequestCallBack {
	void onStart(int type);

	void onLoading(long count, long current, int type);

	void onSuccess(Integer code, Object resp, int type);

	void onUpdateUI(Integer code, Object resp, int type, String localPath);

	void onFailure(Integer code, String msg, int type);
}
