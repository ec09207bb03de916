/*
 * Launches WebActivity on a page address and checks what the page gets and can do. The loaded URL
 * is moved onto the server's base and carries a sign header, and the screen takes its title from
 * the page. The Java object registered as "bridge" is called by reflection, as a page script would
 * call it. Link handling is checked through the WebViewClient, and pull-to-refresh through raw
 * touch events on the slide layout.
 */
package com.norneto.xiuyixiueng;

import static com.norneto.xiuyixiueng.AppHost.dialogText;
import static com.norneto.xiuyixiueng.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** The in-app browser: the page it loads, the bridge a page calls, its links and the pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
	private static final String CONTACT = "http://203.0.113.10:88/maintain/upload/engineerHome/contactUsE.jsp";
	@Rule
	public final AppHost host = new AppHost();
	/**
	 * Set by open, so every test must call open before using web or webView.
	 */
	private WebActivity web;
	private WebView webView;

	private ShadowWebView open(String url) {
		// The address goes in as INTENT_DATA, the same extra the settings rows use to open
		// WebActivity.
		web = host.launch(WebActivity.class, new Intent().putExtra("INTENT_DATA", url));
		webView = web.findViewById(R.id.webview);
		return shadowOf(webView);
	}

	/** The page calls a method of the app's "bridge" object. */
	private void pageCalls(String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("bridge");
		// Every declared method with that name is invoked with the same arguments. setAccessible
		// lets a method that is not public be reached.
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	@Test
	public void thePageLoadsFromTheServerAndItsBridgeAnswers() throws Exception {
		host.login("13800000001", "123456");
		ShadowWebView page = open(CONTACT);
		// The address's host part is replaced by the server's base URL, and the path is kept.
		assertEquals(host.server.baseUrl() + "/maintain/upload/engineerHome/contactUsE.jsp", page.getLastLoadedUrl());
		assertTrue(page.getLastAdditionalHttpHeaders().containsKey("sign"));
		page.getWebChromeClient().onReceivedTitle(webView, "联系我们");
		assertEquals("联系我们", text(web, R.id.title_text));

		pageCalls("show", "客服电话已复制");
		assertEquals("客服电话已复制", dialogText());
		// {phone} is filled with the logged-in phone for a link on the server's base. The next
		// call shows that a link to another host keeps it literal.
		pageCalls("callHandlerTwo", "link", "{\"url\":\"" + host.server.baseUrl()
				+ "/maintain/engineerAward/queryAllAward.action?phone={phone}\"}");
		assertTrue(page.getLastLoadedUrl().endsWith("queryAllAward.action?phone=13800000001"));
		pageCalls("callHandlerTwo", "link", "{\"url\":\"http://example.com/award?phone={phone}\"}");
		assertEquals("http://example.com/award?phone={phone}", page.getLastLoadedUrl()); // no phone to another site
		pageCalls("callHandler", "share", "{\"title\":\"联系我们\",\"shareUrl\":\"" + CONTACT + "\"}");
		// Item 0 of the share chooser sends the page to a WeChat friend, and sentReq holds the
		// request that was built.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 微信好友
		assertEquals(CONTACT, ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.sentReq).message.mediaObject).webpageUrl);
		// A first welfareResult of 1 leaves the page open. A second one within 30 s shows a toast
		// and closes it.
		pageCalls("welfareResult", "1");
		assertFalse(web.isFinishing());
		pageCalls("welfareResult", "1"); // again within 30 s
		assertEquals("请刷新账户信息后重新进入", ShadowToast.getTextOfLatestToast());
		assertTrue(web.isFinishing());
	}

	@Test
	public void linksOpenTheDiallerTheMailAndOtherApps() {
		WebViewClient client = open(CONTACT).getWebViewClient();
		// true means the app handled the link itself by starting an intent. false, as for the
		// server page at the end, lets the WebView load it.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4000000000"));
		Intent dial = host.nextIntent();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:kefu@example.com"));
		Intent mail = host.nextIntent();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// mailto links become ACTION_SENDTO with a fixed subject.
		assertEquals("客户的反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://weibo.com/xiuyixiu"));
		// An outside web link is handed to another app rather than loaded in the WebView.
		assertEquals("http://weibo.com/xiuyixiu", host.nextIntent().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(webView, host.server.baseUrl() + "/maintain/upload/engineerHome/useHelpEngineer.jsp"));
	}

	@Test
	public void everyPullReloadsThePage() {
		ShadowWebView page = open(CONTACT);
		SlidLinearLayout slid = web.findViewById(R.id.slid_linear);
		for (int pull = 1; pull <= 2; pull++) {
			// Each pull is a down at y 10, a move to y 300 and an up at 300, all at x 100, giving
			// a drag of 290.
			for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
				slid.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
			}
			// Each pull adds one reload: 1 after the first pull, then 2.
			assertEquals(pull, page.getReloadInvocations());
			page.getWebChromeClient().onProgressChanged(webView, 100); // the page has loaded again
			// Progress 100 ends the refresh and releases the head before the next pull.
			assertFalse(slid.isHeadInTask());
		}
	}
}
