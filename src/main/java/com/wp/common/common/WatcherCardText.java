/*
 * Rewrites the field after every edit by stripping all spaces and regrouping the characters. Its
 * own replace re-enters afterTextChanged, so each edit takes two passes: the first rewrites the
 * text, and the second finds it already grouped and notifies the listener.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入：每 dividLenth 位用空格分开，变化后把分组后的文字交给 OnChangeString
 */
public class WatcherCardText implements TextWatcher {

	public interface OnChangeString {
		void onChange(String text);
	}

	private EditText editText;
	private OnChangeString onChangeString;
	/**
	 * Group size read by afterTextChanged; a new value takes effect from the next edit.
	 */
	private int dividLenth = 4;

	public WatcherCardText(EditText editText) {
		this.editText = editText;
	}

	public void setOnChangeString(OnChangeString onChangeString) {
		this.onChangeString = onChangeString;
	}

	public void setDividLenth(int dividLenth) {
		this.dividLenth = dividLenth;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String digits = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// dividLenth must be positive because it is the modulus; with 4, "123456789" becomes
			// "1234 5678 9".
			if (i > 0 && i % dividLenth == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String divided = sb.toString();
		if (!divided.equals(text)) {
			// 替换后会再次回调到这里，由那一次通知
			s.replace(0, s.length(), divided);
		} else if (onChangeString != null) {
			onChangeString.onChange(divided);
		}
	}
}
