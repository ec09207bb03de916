/*
 * Hosts a WebView page whose address arrives in intent extras, then keeps the title bar, a failure
 * view and a share dialog in step with what the page does. onCreate runs findViews, then init,
 * then setActions, and that order matters: init uses the views and setActions uses the pull
 * layout. init calls loadWebView, which may sign a request body, sets up the WebView and starts
 * the load. The two client classes share the webView tag (TAG_OK or TAG_ERROR), and at full
 * progress that tag decides between page and failure view. Page JavaScript reaches back through
 * the Bridge object as window.bridge.
 */
package com.wp.common.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wp.common.R;
import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfCipher;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfNet;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.activity.XBZLoginActivity;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

	protected WebView webView;
	TextView loadText;
	ProgressBar progressbar;
	View customView;
	/**
	 * Set by onShowCustomView and cleared by onHideCustomView; while it is non-null, a further
	 * show request hides the current view instead of showing a new one.
	 */
	WebChromeClient.CustomViewCallback myCallback = null;
	protected FrameLayout webviewFrame;
	protected View loadFailure;
	
	/**
	 * Root view found in the layout and made the content view; the null check in onCreate makes
	 * the one-time setup depend on it.
	 */
	protected View webviewContain;
	/**
	 * Address as received from the intent; it keeps its "/{sign}" suffix even after url is
	 * rewritten, so the placeholder checks and isOnBaseHost go by it.
	 */
	protected String baseUrl;

	/**
	 * Stored as the WebView tag: error callbacks set TAG_ERROR, each loaded resource sets TAG_OK
	 * again, and onProgressChanged reads it at 100.
	 */
	protected final String TAG_OK = "tag_ok";
	protected final String TAG_ERROR = "tag_error";
	private int proHeight;
	protected TextView titleRight;

	protected ToolOfDialog toolOfDialog;
	// 用户Bean对象
	protected DbXBEnginerBean userBean;
	protected UserDbManager userDbManager;
	protected SelfWebChromeClient webchromeclient;

	/**
	 * Titles keyed by page URL, filled by onReceivedTitle; the title bar always shows the entry
	 * for the current URL, which is null if that page never delivered a title while tagged OK.
	 */
	protected HashMap<String, String> titles = new HashMap<String, String>();

	/**
	 * Static, so one value is shared by every instance; init sets it to true and Bridge.isTop
	 * stores the negation of the page's flag.
	 */
	public static boolean IS_TOP = true;
	protected LinearLayout activityContain;
	protected SlidLinearLayout slidLinearLayout;
	protected String url;
	protected String toNext;
	protected ShareDialogAdapter shareAdapter;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finishWithCheck();
		}
	};
	/**
	 * Holds the sign header when the user is logged in; it is passed only to the first loadUrl in
	 * loadWebView, not to later navigations.
	 */
	private Map<String, String> extraHeaders = new HashMap<String, String>();
	/**
	 * Set in loadWebView only when logged in; sign stays "" and baseBody null otherwise, and both
	 * are passed to the page's sendSign.
	 */
	String baseBody;
	String sign = "";
	ShareBean shareBeanBase;
	int sysVersion;
	/**
	 * Counts Bridge.welfareResult calls within one 30 second window; back navigation and onFresh
	 * reset it to 0.
	 */
	int welfareCallCount = 0;
	String buttonInfo;
	/**
	 * Written by onPageStarted and read by Bridge methods, which the WebView calls on a thread
	 * other than the UI thread, hence volatile.
	 */
	private volatile String pageUrl;

	/**
	 * Compares the hosts of both addresses after serverUrl, ignoring case; an empty argument, an
	 * empty baseUrl or a base address without a host gives false.
	 */
	private boolean isOnBaseHost(String current) {
		if (TextUtils.isEmpty(current) || TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		String baseHost = Uri.parse(IBaseInterface.serverUrl(baseUrl)).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(IBaseInterface.serverUrl(current)).getHost());
	}

	// 创建分享的数据
	protected void needShare(ShareBean shareBean) {

	}

	/**
	 * Needs shareAdapter, which init creates, so it must not be called before init.
	 */
	protected void showShare(ShareBean shareBean) {
		shareAdapter.show(shareBean);
	}

	protected void onFresh() {
		welfareCallCount = 0;
	}

	/**
	 * Views come from webviewContain, so it must be set first; only the right title text is looked
	 * up on the activity itself.
	 */
	@Override
	public void findViews() {
		activityContain = (LinearLayout) webviewContain.findViewById(R.id.activity_contain);
		slidLinearLayout = (SlidLinearLayout) webviewContain.findViewById(R.id.slid_linear);
		webView = (WebView) webviewContain.findViewById(R.id.webview);
		loadText = (TextView) webviewContain.findViewById(R.id.load_data);
		loadFailure = webviewContain.findViewById(R.id.load_failure);
		webviewFrame = (FrameLayout) webviewContain.findViewById(R.id.webviewFrame);
		progressbar = (ProgressBar) webviewContain.findViewById(R.id.progress);
		titleRight = (TextView) findViewById(R.id.title_right);

	}

	/**
	 * Pulling the header of the slid layout reloads the page; onProgressChanged clears the header
	 * at 100.
	 */
	protected SlidLinearLayout.OnStartTaskListener onStartTaskListener = new SlidLinearLayout.OnStartTaskListener() {

		@Override
		public void onStartHeadTask(Object... params) {
			reLoad();
		}

	};

	/**
	 * While a fullscreen custom view is shown this only hides it and the activity stays open, so a
	 * second call is needed to close. Otherwise it loads a blank page first to stop page scripts.
	 */
	@Override
	public void finish() {
		if (customView != null) {
			webchromeclient.onHideCustomView();
		}
		else {
			webView.loadUrl("about:blank");
			super.finish();
		}
	}

	/**
	 * Order: hide a fullscreen view, else step back in history, else close; the throttle counter
	 * is reset in every case.
	 */
	public void finishWithCheck() {
		welfareCallCount = 0;
		if (customView != null) {
			webchromeclient.onHideCustomView();
		}
		else {
			if (webView.canGoBack()) {
				webView.goBack();
			}
			else {
				finish();
			}
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		// proHeight is read from resources; sysVersion parses the legacy string SDK level into the
		// integer that the version checks below compare against.
		proHeight = (int) getResources().getDimension(R.dimen.dimen_5_dp);
		IS_TOP = true;
		initTitle(clickListener, "");
		toolOfDialog = new ToolOfDialog(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		sysVersion = Integer.parseInt(Build.VERSION.SDK);

		Intent intent = getIntent();
		buttonInfo = intent.getStringExtra("INTENT_DATA1");
		LogActs.i("buttonInfo-->" + buttonInfo);
		url = intent.getStringExtra("INTENT_DATA");
		LogActs.i("url-->" + url);
		toNext = intent.getStringExtra("INTENT_DATA2");

		// baseUrl keeps the unmodified address; url may later be rewritten with the signed body.
		baseUrl = url;
		needShare(shareBeanBase);

		shareAdapter = new ShareDialogAdapter(this);

		// Both branches pass a null key; loadWebView checks the login again itself to decide on
		// signing.
		if (toolOfSafe.isLogin(userBean)) {
			loadWebView(null);
		}
		else {
			loadWebView(null);
		}

		shareAdapter.init();
	}

	/**
	 * 设置WebView并加载url，已登录时在请求头中附带 sign
	 */
	private void loadWebView(String signKey) {
		// 传递的数据不为空时，将不能分享，
		if (!TextUtils.isEmpty(buttonInfo)) {
			shareBeanBase = null;
		}// url为null 是不能分享 如果以http 开头 才能分享
		else if (!TextUtils.isEmpty(baseUrl) && baseUrl.startsWith("http")) {
			shareBeanBase = new ShareBean();
			shareBeanBase.imageUrl = null;
			shareBeanBase.shareUrl = baseUrl;
		}
		else {
			shareBeanBase = null;
		}
		// When logged in, a fresh BasePostBean is serialised, Base64 encoded and signed; a baseUrl
		// ending in "/{sign}" gets that body through rest2Url, and the sign also goes into
		// extraHeaders.
		if (toolOfSafe.isLogin(userBean)) {
			BasePostBean basePostBean = new BasePostBean();
			baseBody = ToolOfCipher.encodeBase64(basePostBean.beanToGson());
			sign = IBaseInterface.createSign(baseBody, signKey);
			if (baseUrl != null && baseUrl.endsWith("/{sign}")) {
				url = IBaseInterface.rest2Url(baseUrl, baseBody);
			}
			extraHeaders.put(Constants.Net.HEADER_SIGN, sign);
		}
		// A placeholder still present here, as when no user is logged in, is run through rest2Url
		// with an empty body instead of the signed one.
		if (url != null && url.endsWith("/{sign}")) {
			url = IBaseInterface.rest2Url(url, "");
		}
		LogActs.i("url-->>" + url);
		// With no address the activity closes at once and the WebView is never set up, so
		// webchromeclient stays null.
		if (TextUtils.isEmpty(url)) {
			finish();
		}
		else {
			// The bridge is registered only at API level 13 or newer; the JavaScript calls in
			// onProgressChanged and welfareResult are skipped below the same level.
			if (sysVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
				webView.addJavascriptInterface(new Bridge(), "bridge");
			}
			WebSettings webSetting = webView.getSettings();
			// 设置是否使用javascript脚本
			webSetting.setJavaScriptEnabled(true);
			// 设置WebView能否访问本地文件系统
			webSetting.setAllowFileAccess(true);
			// 设置webview的渲染优先级
			webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			// Cache mode follows connectivity at load time; reLoad and shouldOverrideUrlLoading
			// make the same choice again.
			if (ToolOfNet.isNetworkConnected(this)) {
				// 默认的缓存使用模式
				webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			else {
				// 优先从缓存中加载资源，没有缓存时才从网络加载
				webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			// 启动缓存 HTML5的sessionStorage和localStorage
			webSetting.setDomStorageEnabled(true);
			webSetting.setDatabaseEnabled(true);
			//设置可以支持缩放
			webSetting.setSupportZoom(true);
			//设置出现缩放工具
			webSetting.setBuiltInZoomControls(true);
			//扩大比例的缩放
			webSetting.setUseWideViewPort(true);
			//自适应屏幕
			webSetting.setLoadWithOverviewMode(true);

			// Downloads with an http or https address are handed to another app via ACTION_VIEW,
			// and a dialog reports when none can open it; other schemes are ignored.
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
					if (url != null && url.startsWith("http")) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
						catch (Exception e) {
							showEnsureDialog(null, null, R.string.str_for_open_webview_failed);
						}
					}
				}
			});
			webchromeclient = new SelfWebChromeClient(this, webView);
			webView.setWebChromeClient(webchromeclient);
			webView.setWebViewClient(new SelfWebViewClient());
			// The tag starts as OK so a load without errors is shown at 100 percent.
			webView.setTag(TAG_OK);
			webView.loadUrl(IBaseInterface.serverUrl(url), extraHeaders);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Share results go to the adapter before the base class sees them; the null check covers
		// results arriving before init.
		if (shareAdapter != null)
			shareAdapter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_main);
		// The container found in the inflated layout becomes the content view, then the three
		// setup steps run in their required order.
		if (webviewContain == null) {
			webviewContain = findViewById(R.id.activity_contain);
			setContentView(webviewContain);
			findViews();
			init(savedInstanceState);
			setActions();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and dropped before the dialog and share adapter are released;
		// shareAdapter is assumed to exist, so init must have run.
		webView.destroy();
		webView = null;
		if (toolOfDialog != null)
			toolOfDialog.dismissDialog();
		shareAdapter.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same order as finishWithCheck, but it returns true when back was consumed by the
		// fullscreen view or history; after finishing, and for any other key, it returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			welfareCallCount = 0;
			if (customView != null) {
				webchromeclient.onHideCustomView();
				return true;
			}
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			else {
				webView.loadUrl("about:blank");//关闭后台JS运行；
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		// 离开界面时暂停WebView，停止视频和音频的播放
		try {
			// onPause is looked up and invoked by reflection, which pauses page media and timers;
			// any failure is only printed.
			Method method = webView.getClass().getMethod("onPause", (Class[]) null);
			method.invoke(webView, (Object[]) null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// Reverses the reflective pause from onPause; a failure is only printed.
			Method method = webView.getClass().getMethod("onResume", (Class[]) null);
			method.invoke(webView, (Object[]) null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only reloads when online; offline it just switches to cache-first mode and reloads nothing.
	 */
	public void reLoad() {
		WebSettings webSetting = webView.getSettings();
		if (ToolOfNet.isNetworkConnected(this)) {
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.reload();
		}
		else {
			// 优先从缓存中加载资源，没有缓存时才从网络加载
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

	}

	@Override
	public void setActions() {
		slidLinearLayout.setOnStartTaskListener(onStartTaskListener);
		// The listener returns false, so touches on the failure view pass on to normal handling.
		loadFailure.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
	}

	class SelfWebChromeClient extends WebChromeClient {
		private Bitmap defaltvideo;

		public SelfWebChromeClient(Context context, WebView webView) {
			super();
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// Falls back to an 8 by 5 transparent bitmap when the platform gives no default
			// poster.
			defaltvideo = super.getDefaultVideoPoster();
			if (defaltvideo == null) {
				defaltvideo = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_4444);
				defaltvideo.eraseColor(Color.TRANSPARENT);
			}
			return defaltvideo;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// A horizontal bar 3 pixels high at the top left is shown while a video loads.
			ProgressBar progress = new ProgressBar(WebActivity.this, null, android.R.attr.progressBarStyleHorizontal);
			AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
			progress.setLayoutParams(absoluteParams);
			return progress;
		}

		@Override
		public void onHideCustomView() {
			if (customView == null) {
				return;
			}
			// Hide the custom view.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
			}
			// Back to portrait, since onShowCustomView switched to landscape.
			WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Remove the custom view from its container.
			if (customView != null) {
				// The WebView was parked in webviewFrame; clearing that frame first detaches it,
				// because a view can have only one parent and addView would throw otherwise.
				ViewGroup viewGroupSelf = (ViewGroup) customView.getParent();
				viewGroupSelf.removeView(customView);
				if (viewGroupSelf != null) {
					webviewFrame.removeAllViews();
					viewGroupSelf.addView(webView);
				}
			}
			customView = null;
		}

		/**
		 * 
		 * url:当前页面的url message:弹出框内容
		 */
		@Override
		public boolean onJsAlert(WebView webview, String url, String message, JsResult jsResult) {
			return super.onJsAlert(webview, url, message, jsResult);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			LogActs.i("onProgressChanged-->>" + newProgress);
			try {
				// At 100 the pull header is cleared and the tag decides the outcome; below 100 the
				// bar is shown with the current value. Any exception in here is swallowed.
				if (newProgress == 100) {
					slidLinearLayout.clearHeader();
					String loadTag = "";
					try {
						Object tag = webView.getTag();
						if (tag != null)
							loadTag = (String) tag;
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					LogActs.i("loadTag-->>" + loadTag);
					if (loadTag.equals(TAG_OK)) {
						loadFailure.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(buttonInfo) && buttonInfo.contains("#")) {
							final String[] split = buttonInfo.split("#");
							titleRight.setVisibility(View.VISIBLE);
							titleRight.setText(split[0]);
							titleRight.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.putExtra("INTENT_DATA", split[1]);
									intent.setClass(WebActivity.this, WebActivity.class);
									startActivity(intent);
									finish();
								}
							});

						}
						else {
							needShare(shareBeanBase);
							if (sysVersion < Build.VERSION_CODES.HONEYCOMB_MR2) {
							}
							else {
								// Reads the title, content, imageurl and shareurl attributes of
								// the page element with id toShareId and passes them to
								// Bridge.showData.
								webView.loadUrl("javascript:window.bridge.showData(document.getElementById(\"toShareId\").attributes[\"title\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"content\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"imageurl\"].nodeValue,document.getElementById(\"toShareId\").attributes[\"shareurl\"].nodeValue);");
							}
						}
					}
					else {
						webView.setVisibility(View.GONE);
						loadFailure.setVisibility(View.VISIBLE);

						loadText.setText(R.string.str_for_load_failed);
					}
					progressbar.setVisibility(View.GONE);
				}
				else {
					if (progressbar.getVisibility() == View.GONE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					progressbar.setProgress(newProgress);
				}
			}
			catch (Exception e) {
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Every title is cached under the page URL only when the tag is OK; the title bar and
			// share content then take the cached entry for that URL.
			if (webView != null)
				try {
					String url = view.getUrl();
					Object tag = webView.getTag();
					String loadTag = tag != null ? (String) tag : "";
					LogActs.i("title-->>" + title);
					if (shareBeanBase != null) {
						// The share address follows the page actually shown, not the first one
						// loaded.
						shareBeanBase.shareUrl = url;
					}
					if (loadTag.equals(TAG_OK)) {
						LogActs.i("title urlN-->>" + url);
						if (title == null)
							title = "";
						titles.put(url, title);
					}
					else {
						webView.setVisibility(View.GONE);
						loadFailure.setVisibility(View.VISIBLE);
					}
					initTitle(clickListener, titles.get(url));

					if (shareBeanBase != null) {
						shareBeanBase.content = titles.get(url);
						shareBeanBase.title = null;
					}

				}
				catch (Exception e) {
				}
		}

		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			AbsoluteLayout.LayoutParams lp;

			// The cast assumes the bar has AbsoluteLayout parameters; its x and y follow the
			// scroll offsets.
			lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
			lp.x = l;
			lp.y = t;
			progressbar.setLayoutParams(lp);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
			// A callback still pending means a view is already shown; it is hidden and the new
			// request is dropped.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			WebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The custom view takes the WebView's place in the same parent, and the WebView is
			// kept in webviewFrame so onHideCustomView can move it back.
			ViewGroup viewGroup = (ViewGroup) webView.getParent();
			viewGroup.removeView(webView);
			viewGroup.addView(view);
			customView = view;
			webviewFrame.addView(webView);
			myCallback = customViewCallback;

		}
	}

	View.OnClickListener onEnsureClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

		}
	};

	/**
	 * Methods called from page JavaScript as window.bridge; calls arrive off the UI thread, so the
	 * WebView calls below are posted with runOnUiThread.
	 */
	class Bridge {

		Bridge() {
			date = null;
		}

		public void show(String mgs) {
			toolOfDialog.showEnsureDialog(onEnsureClick, null, mgs);
		}

		public void showData(String title, String content, String imageUrl, String url) {
			// Page-supplied data wins when its content is non-empty; otherwise the base share
			// built in loadWebView is used.
			if (!TextUtils.isEmpty(content)) {
				ShareBean shareBean = new ShareBean();
				shareBean.content = content;
				shareBean.title = title;
				shareBean.imageUrl = imageUrl;
				shareBean.shareUrl = url;
				needShare(shareBean);
			}
			else {
				needShare(shareBeanBase);
			}

		}

		public void isTop(boolean t) {
			// Stores the negation: the page reporting true makes IS_TOP false.
			IS_TOP = !t;
		}

		public void toSign() {

		}

		private Date date;
		public void welfareResult(String result) {
			// The window starts at the first call. With a count of 0, a call at 0 s makes it 1,
			// and a second call at 10 s makes it 2, which shows the message and closes. If the
			// second call comes after 30 s, the window restarts and the count goes back to 0.
			if (date == null) {
				date = new Date();
			}
			Date now = new Date();
			if (now.getTime() - date.getTime() > 1000 * 30) {
				date = new Date();
				welfareCallCount = 0;
			}
			else {
				welfareCallCount++;
			}
			if (welfareCallCount > 1) {
				showMgs("请刷新账户信息后重新进入");
				finish();
			}
			else if ("1".equals(result)) {// 未登录时关闭页面
				// Result "1" closes the page only for a signed address with no logged-in user.
				if (baseUrl.endsWith("/{sign}")) {
					if (!toolOfSafe.isLogin(userBean)) {
						showMgs("您还未登录！");
						finish();
					}
				}
			}
			else if ("2".equals(result)) {// 向页面发送签名
				// Result "2" hands sign and baseBody to the page's sendSign, but only for a signed
				// address whose current page is on the base host.
				if (baseUrl.endsWith("/{sign}") && isOnBaseHost(pageUrl)) {
					if (sysVersion < Build.VERSION_CODES.HONEYCOMB_MR2) {
					}
					else {
						final WebView view = webView;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.loadUrl("javascript:sendSign('" + sign + "','" + baseBody + "')");
							}
						});
					}
				}
			}
		}

		public void callHandler(final String key, final String callback) {
			if ("share".equals(key)) {// 分享调用
				// The callback string is parsed as JSON into a ShareBean and shown in the share
				// dialog.
				ShareBean shareBean = (ShareBean) new ShareBean().gsonToBean(callback);
				showShare(shareBean);
			}
		}

		/**
		 * 进行html5页面跳转
		 * @param key "link":页面跳转，否则不处理
		 * @param callback url ,页面地址
		 */
		public void callHandlerTwo(final String key, final String callback) {
			if ("link".equals(key) && !TextUtils.isEmpty(callback)) {//页面跳转
				ShareBean shareBean = (ShareBean) new ShareBean().gsonToBean(callback);
				String url = shareBean.getUrl();
				if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
					// Queried again so a login made since init is seen.
					userBean = userDbManager.queryLoginBean();
					// The phone goes only into links to the page's own server.
					if (url.contains("{phone}") && isOnBaseHost(url)) {
						if (toolOfSafe.isLogin(userBean)) {
							url = url.replaceAll("\\{phone\\}", userBean.getPhone());
						}
						else {
							showMgs("未登录");
							Intent intent = new Intent();
							intent.setClass(WebActivity.this, XBZLoginActivity.class);
							startActivity(intent);
							return;
						}
					}
					final WebView view = webView;
					final String link = url;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.loadUrl(link);
						}
					});
				}
			}
		}

	}

	public class SelfWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			try {
				// Every resource load sets the tag back to OK, so an error reported earlier on the
				// page can be overwritten.
				webView.setTag(TAG_OK);
				loadText.setText("努力加载中！");
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Kept for Bridge.welfareResult's host check.
			pageUrl = url;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			try {
				// Marks the load as failed and shows the failure view right away, without waiting
				// for progress 100.
				webView.setTag(TAG_ERROR);
				webView.setVisibility(View.GONE);
				loadFailure.setVisibility(View.VISIBLE);
				loadText.setText(R.string.str_for_load_failed);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			try {

				// The failure view is shown first; the base class then handles the error itself,
				// which cancels the load by default.
				webView.setTag(TAG_ERROR);
				webView.setVisibility(View.GONE);
				loadFailure.setVisibility(View.VISIBLE);
				loadText.setText(R.string.str_for_load_failed);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogActs.i("shouldOverrideUrlLoading()-->>"+url);
			// Phone and mail links and two fixed address prefixes go to other apps and return
			// true; any other address returns false, so the WebView loads it after the cache mode
			// is chosen.
			if (url.startsWith("tel:")) {// 拨打电话
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception e) {
					showEnsureDialog(null, null, R.string.str_for_open_dial_failed);
				}
			}
			else if (url.startsWith("mailto:")) {// 发邮件
				try {
					Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
					selectorIntent.setData(Uri.parse(url));
					// The mail draft gets a fixed subject and an empty body.
					selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "客户的反馈");
					selectorIntent.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(selectorIntent);
				}
				catch (Exception e) {
					showEnsureDialog(null, null, R.string.str_for_open_mail_failed);
				}
			}
			else if (url.startsWith("http://jq.qq.com/") || url.startsWith("http://weibo.com/")) {// 加入群

				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);

				}
				catch (Exception e) {
					showEnsureDialog(null, null, R.string.str_for_open_webview_failed);
				}

			}
			else {// 网络页面

				WebSettings webSetting = webView.getSettings();
				if (ToolOfNet.isNetworkConnected(WebActivity.this)) {
					webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
				}
				else {
					// 优先从缓存中加载资源，没有缓存时才从网络加载
					webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				return false;
			}
			return true;
		}
	}
}
