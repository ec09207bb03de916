/*
 * Regroups the field after each edit by stripping spaces and inserting one before the 4th and 8th
 * characters; any characters past the 11th stay in the last group, as in "123 4567 89012".
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入按 3 4 4 分组显示（"138 0000 0000"）
 */
public class WatcherPhoneText implements TextWatcher {

	private EditText editText;

	public WatcherPhoneText(EditText editText) {
		this.editText = editText;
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
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		String divided = sb.toString();
		if (!divided.equals(text)) {
			// Replacing re-enters afterTextChanged; the regrouped text then equals itself, which
			// ends the recursion.
			s.replace(0, s.length(), divided);
		}
	}
}
