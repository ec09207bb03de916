package com.wp.common.ui.adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wp.common.common.Constants;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.ShareBean;

/**
 * 分享面板：微信好友、微信朋友圈、短信、邮件。
 * 用法：构造后 init()，show(shareBean) 弹出面板；宿主把 onActivityResult 转给它，onDestroy 时 destroy()。
 */
public class ShareDialogAdapter {

	/** 短信、邮件分享的请求码（宿主自己的请求码在 1-5） */
	static final int REQUEST_SMS = 110;
	static final int REQUEST_MAIL = 111;

	private static final String[] ITEMS = { "微信好友", "微信朋友圈", "短信", "邮件" };

	private final BaseActivity activity;
	private IWXAPI wxApi;
	private AlertDialog dialog;
	private ShareBean shareBean;

	public ShareDialogAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	/** Registers the app with WeChat. */
	public void init() {
		wxApi = WXAPIFactory.createWXAPI(activity, Constants.Share.WX_APPID, true);
		wxApi.registerApp(Constants.Share.WX_APPID);
	}

	/**
	 * Shows the share sheet for shareBean; a null bean shows nothing.
	 */
	public void show(ShareBean bean) {
		if (bean == null) {
			return;
		}
		shareBean = bean;
		dismiss();
		dialog = new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(ITEMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						dismiss();
						share(which);
					}
				}).create();
		dialog.show();
	}

	private void share(int which) {
		String text = getText();
		try {
			switch (which) {
			case 0:
			case 1:
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareBean.shareUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = TextUtils.isEmpty(shareBean.title) ? shareBean.content : shareBean.title;
				msg.description = shareBean.content;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				req.scene = which == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				if (!wxApi.sendReq(req)) {
					activity.showMgs("分享失败");
				}
				break;
			case 2:
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				sms.putExtra("sms_body", text);
				activity.startActivityForResult(sms, REQUEST_SMS);
				break;
			case 3:
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				mail.putExtra(Intent.EXTRA_SUBJECT, shareBean.title);
				mail.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivityForResult(mail, REQUEST_MAIL);
				break;
			}
		} catch (ActivityNotFoundException e) {
			activity.showMgs("没有可用于分享的应用");
		}
	}

	/** Text of an SMS or mail share: title, content and link, each where present. */
	private String getText() {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { shareBean.title, shareBean.content, shareBean.shareUrl }) {
			if (!TextUtils.isEmpty(part)) {
				if (text.length() > 0) {
					text.append(" ");
				}
				text.append(part);
			}
		}
		return text.toString();
	}

	/**
	 * Receives every result of the host; only the SMS / mail share codes are ours. Those apps
	 * report nothing usable, so the share is simply over: it is forgotten.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_SMS || requestCode == REQUEST_MAIL) {
			shareBean = null;
		}
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/** Closes the sheet and lets go of WeChat; called from the host's onDestroy. */
	public void destroy() {
		dismiss();
		wxApi = null;
		shareBean = null;
	}
}
