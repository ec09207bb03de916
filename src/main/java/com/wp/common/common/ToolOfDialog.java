/*
 * Builds custom dialogs for one context. Each show method calls createDialog, which dismisses the
 * current dialog and creates a new titleless one from a layout; it then fills text views with
 * setText (hidden when empty), wires buttons through setButton and ends in show, which sets the
 * dismiss listener. The dialog field is the shared state: each show replaces it and dismissDialog
 * clears it. The shorter overloads pass null texts, a null dismiss listener and no icon to the
 * full forms.
 */
package com.wp.common.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框，一次只显示一个：显示新的之前先关闭当前的。
 * 按钮点击先关闭弹出框，再调用按钮的监听（为 null 时只关闭）。
 */
public class ToolOfDialog {

	private Context context;
	/**
	 * Null when nothing is showing; each show call replaces it.
	 */
	private Dialog dialog;

	public ToolOfDialog(Context context) {
		this.context = context;
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared after dismissing so a second call does nothing.
			dialog = null;
		}
	}

	/**
	 * 列表选择，每行显示 String.valueOf(item)；点击由 listener 处理（需要时自己关闭）
	 */
	public void showCheckList(List<?> data, AdapterView.OnItemClickListener listener) {
		createDialog(R.layout.alert_dialog_checklist);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		// The adapter gets its own ArrayList copy, so later changes to data are not shown in the
		// open list.
		listView.setAdapter(new ArrayAdapter<Object>(context, R.layout.item_checklist, new ArrayList<Object>(data)));
		// Unlike the buttons this listener is not wrapped, so the dialog stays open after a pick
		// unless the listener calls dismissDialog.
		listView.setOnItemClickListener(listener);
		dialog.show();
	}

	public void showComfirmDialog(OnDismissListener dismissListener, OnClickListener rightListener, OnClickListener leftListener, String title,
			CharSequence content) {
		showComfirmDialog(dismissListener, rightListener, leftListener, title, content, null, null, false);
	}

	/**
	 * hasImg 时显示警告图标
	 */
	public void showComfirmDialog(OnDismissListener dismissListener, OnClickListener rightListener, OnClickListener leftListener, String title,
			CharSequence content, boolean hasImg) {
		showComfirmDialog(dismissListener, rightListener, leftListener, title, content, null, null, hasImg);
	}

	/**
	 * 右边按钮显示 rightText、调用 rightListener，左边按钮显示 leftText、调用 leftListener；文字为空时用 确定/取消
	 */
	public void showComfirmDialog(OnDismissListener dismissListener, OnClickListener rightListener, OnClickListener leftListener, String title,
			CharSequence content, String rightText, String leftText, boolean hasImg) {
		createDialog(R.layout.alert_dialog_comfirm_layout);
		// The warning icon stays hidden unless hasImg is true.
		dialog.findViewById(R.id.dialogImage).setVisibility(hasImg ? View.VISIBLE : View.GONE);
		setText(R.id.dialogTitle, title);
		setText(R.id.dialogContent, content);
		setButton(R.id.dialogEnsure, rightText, rightListener);
		setButton(R.id.dialogCancel, leftText, leftListener);
		show(dismissListener);
	}

	public void showComfirmDialog(OnClickListener rightListener, OnClickListener leftListener, String title, CharSequence content) {
		showComfirmDialog(null, rightListener, leftListener, title, content, null, null, false);
	}

	/**
	 * 只有一个确定按钮的提示框
	 */
	public void showEnsureDialog(OnDismissListener dismissListener, OnClickListener ensureListener, String title, String content) {
		createDialog(R.layout.alert_dialog_ensure_layout);
		setText(R.id.dialogTitle, title);
		setText(R.id.dialogContent, content);
		// Null text keeps the label the layout gives the button.
		setButton(R.id.dialogEnsure, null, ensureListener);
		show(dismissListener);
	}

	public void showEnsureDialog(OnClickListener ensureListener, String title, String content) {
		showEnsureDialog(null, ensureListener, title, content);
	}

	/**
	 * 奖励框：左边为关闭，右边按钮（文字 rightText，为空时 "查看奖励"）调用 rightListener
	 */
	public void showRewardDialog(OnDismissListener dismissListener, OnClickListener leftListener, OnClickListener rightListener, String title,
			String money, String rightText) {
		createDialog(R.layout.alert_dialog_reward);
		setText(R.id.dialogTitle, title);
		setText(R.id.dialogYen, money);
		// Null text keeps the close button's layout label.
		setButton(R.id.rewardClose, null, leftListener);
		setButton(R.id.dialogEnsure, rightText, rightListener);
		show(dismissListener);
	}

	private void createDialog(int layoutId) {
		// Dismissing first keeps the earlier dialog from staying on screen under the new one.
		dismissDialog();
		dialog = new Dialog(context);
		// Android requires window features to be requested before content is set, so this has to
		// come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
	}

	private void show(OnDismissListener dismissListener) {
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * 文字为空时隐藏
	 */
	private void setText(int id, CharSequence text) {
		TextView textView = (TextView) dialog.findViewById(id);
		textView.setText(text);
		// TextUtils.isEmpty treats both null and "" as empty, so either hides the view.
		textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private void setButton(int id, String text, final OnClickListener listener) {
		View button = dialog.findViewById(id);
		// Empty text keeps the button's layout text, which is how the 确定/取消 labels appear.
		if (!TextUtils.isEmpty(text)) {
			((TextView) button).setText(text);
		}
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the listener runs means a listener that opens another dialog
				// through this class keeps it open; in the other order the new dialog would be
				// closed at once.
				dismissDialog();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
