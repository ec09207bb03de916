package com.wp.common.common;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.norneto.xiuyixiueng.R;

/**
 * 输入框的清除按钮和密码显示切换。两者都可没有：在输入框的父布局中以 tag 查找，
 * 清除按钮 android:tag="clear"（有文字时才显示，点击清空），眼睛图片 android:tag="eye"（点击切换密码显示）。
 */
public class WatcherClear implements TextWatcher, View.OnClickListener {

	private EditText editText;
	private ImageView eyeImage;
	private View clearView;

	public WatcherClear(EditText editText) {
		this.editText = editText;
		ViewGroup parent = (ViewGroup) editText.getParent();
		if (parent != null) {
			clearView = parent.findViewWithTag("clear");
			eyeImage = (ImageView) parent.findViewWithTag("eye");
		}
		if (clearView != null) {
			clearView.setOnClickListener(this);
			showClear();
		}
		if (eyeImage != null) {
			eyeImage.setOnClickListener(new View.OnClickListener() {

				// Toggles the edit text between visible and hidden password input
				@Override
				public void onClick(View view)
				{
					// Any input type other than TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, including one set
					// elsewhere, makes the first tap switch to it.
					if (editText.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
					{
						editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						eyeImage.setImageResource(R.drawable.eye_open);
					}
					else
					{
						editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						eyeImage.setImageResource(R.drawable.eye_close);
					}
					editText.postInvalidate();
					// Puts the cursor back at the end of the text after the input type changes.
					Editable text = editText.getText();
					if ((text instanceof Spannable))
						Selection.setSelection((Spannable)text, text.length());
				}
			});
		}
	}

	/**
	 * 清除按钮：清空输入
	 */
	@Override
	public void onClick(View v) {
		editText.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (clearView != null) {
			showClear();
		}
	}

	private void showClear() {
		clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
