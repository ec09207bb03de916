/*
 * Rewrites the field after each edit into a price shape, then applies the length cap to that
 * result. The text is replaced only when something changed, so the re-entrant call this causes
 * stops.
 */
package com.wp.common.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：开头的 "." 补为 "0."，只保留一个小数点、至多两位小数；可另限总长度
 */
public class WatcherPriceText implements TextWatcher {

	private EditText editText;
	private Integer lengthLimit;
	private boolean isPriceLimit = true;

	public WatcherPriceText(EditText editText) {
		this.editText = editText;
	}

	public void setLengthLimit(Integer lengthLimit) {
		this.lengthLimit = lengthLimit;
	}

	/**
	 * false：不做金额格式限制，只限长度
	 */
	public void setIsPriceLimit(boolean isPriceLimit) {
		this.isPriceLimit = isPriceLimit;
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
		String fixed = text;
		if (isPriceLimit) {
			if (fixed.startsWith(".")) {
				fixed = "0" + fixed;
			}
			int point = fixed.indexOf('.');
			if (point >= 0) {
				// Extra points after the first are removed and their digits kept: "1.2.3" gives
				// decimal "23" and so "1.23", and "12.345" gives "12.34".
				String decimal = fixed.substring(point + 1).replace(".", "");
				if (decimal.length() > 2) {
					decimal = decimal.substring(0, 2);
				}
				fixed = fixed.substring(0, point + 1) + decimal;
			}
		}
		// Applied after the price fixing, so ".5" with a limit of 2 becomes "0.5" and then "0.".
		if (lengthLimit != null && fixed.length() > lengthLimit) {
			fixed = fixed.substring(0, lengthLimit);
		}
		if (!fixed.equals(text)) {
			s.replace(0, s.length(), fixed);
		}
	}
}
