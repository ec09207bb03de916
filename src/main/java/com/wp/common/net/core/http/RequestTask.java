/*
 * Points the request at the configured server through IBaseInterface.serverUrl, adds the stored
 * cookie, runs it on a new DefaultHttpClient and stores every Set-Cookie header it gets back. The
 * callback must be set before execute, because onPreExecute already calls it. onPostExecute picks
 * onFailure or onUpdateUI by whether doInBackground returned null; code and error are set on the
 * worker thread and read there.
 */
package com.wp.common.net.core.http;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.wp.common.net.IBaseInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Runs one request off the UI thread: the answer's text, or with isDownload the body saved to
 * localPath. The session cookie travels through the WebView cookie store, so the web pages share
 * it and logging out drops it.
 */
public class RequestTask extends AsyncTask<HttpUriRequest, Long, Object> {
	private final String localPath;
	private final boolean isDownload;
	private int type;
	private RequestCallBack callBack;
	private Integer code;
	private String error;

	public RequestTask(String localPath, boolean isDownload) {
		this.localPath = localPath;
		this.isDownload = isDownload;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCallBack(RequestCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		callBack.onStart(type);
	}

	@Override
	protected Object doInBackground(HttpUriRequest... requests) {
		HttpUriRequest request = requests[0];
		String url = IBaseInterface.serverUrl(request.getURI().toString());
		// Only an HttpRequestBase can take the rewritten URI; any other request keeps its own,
		// while the cookie still uses url.
		if (request instanceof HttpRequestBase) {
			((HttpRequestBase) request).setURI(URI.create(url));
		}
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(url);
		if (cookie != null) {
			request.setHeader("Cookie", cookie);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			code = response.getStatusLine().getStatusCode();
			for (Header header : response.getHeaders("Set-Cookie")) {
				cookieManager.setCookie(url, header.getValue());
			}
			HttpEntity entity = response.getEntity();
			// Any status other than 200, or a 200 with no body, fails with a message such as "HTTP
			// 404"; code stays set for onFailure.
			if (code != HttpStatus.SC_OK || entity == null) {
				error = "HTTP " + code;
				return null;
			}
			Object result;
			if (isDownload) {
				// This is -1 when the length is unknown, and onLoading then receives a total of
				// -1.
				long total = entity.getContentLength();
				long current = 0;
				InputStream in = entity.getContent();
				OutputStream out = new FileOutputStream(localPath);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
						current += n;
						publishProgress(total, current);
					}
				} finally {
					out.close();
					in.close();
				}
				result = localPath;
			} else {
				result = EntityUtils.toString(entity, "UTF-8");
			}
			callBack.onSuccess(code, result, type);
			return result;
		} catch (Exception e) {
			// A null message becomes "null". code is still null if the failure came before any
			// response.
			error = String.valueOf(e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early failure returns.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		callBack.onLoading(values[0], values[1], type);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result == null) {
			callBack.onFailure(code, error, type);
		} else {
			callBack.onUpdateUI(code, result, type, localPath);
		}
	}
}
