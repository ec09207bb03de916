/*
 * Cuts the text back to lengthLimit after each edit and refreshes the counter. The counter reads
 * the EditText passed in, so the watcher must be attached to that same field.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入长度，并在 TextView 中显示 "已输入/上限"
 */
public class WatcherLengthText implements TextWatcher {

	private EditText editText;
	private Integer lengthLimit;
	private TextView textView;

	public WatcherLengthText(EditText editText) {
		this.editText = editText;
	}

	public void setLengthLimit(Integer lengthLimit) {
		this.lengthLimit = lengthLimit;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
		showCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (lengthLimit != null && s.length() > lengthLimit) {
			// The delete re-enters afterTextChanged, where the length now fits; with a limit of
			// 10, pasting 12 chars into an empty field keeps the first 10 and shows "10/10".
			s.delete(lengthLimit, s.length());
		}
		showCount();
	}

	private void showCount() {
		if (textView != null) {
			int length = editText.length();
			textView.setText(lengthLimit == null ? String.valueOf(length) : length + "/" + lengthLimit);
		}
	}
}
