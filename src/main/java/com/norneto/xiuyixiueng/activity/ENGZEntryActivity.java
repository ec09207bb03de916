/*
 * Edits a code number prefilled from the INTENT_DATA extra and hands it back to the caller.
 * Saving, from either the title's right view or the keyboard's done action, sets result code 10
 * with the trimmed text in INTENT_DATA1 and closes the screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

public class ENGZEntryActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText number;

	@Override
	public void findViews() {
		number = (EditText) findViewById(R.id.number);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, "保存", R.string.msg_engine_cord);
		String device_number = getIntent().getStringExtra("INTENT_DATA");
		number.setText(device_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_view:
			goToEntry();
			break;
		}
	}

	final void goToEntry() {
		Intent intent = new Intent();
		// There is no emptiness check, so blank input is returned as it is after trimming.
		intent.putExtra("INTENT_DATA1", number.getText().toString().trim());
		// Callers must check for result code 10 to pick up the edited number.
		setResult(10, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engz_entry);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		number.setImeActionLabel("保存", EditorInfo.IME_ACTION_DONE);
		number.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					goToEntry();
					handled = true;
				}
				return handled;
			}
		});
	}

}
