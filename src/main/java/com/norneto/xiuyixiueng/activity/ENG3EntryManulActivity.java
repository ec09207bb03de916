/*
 * Lets the user type a code number by hand and forwards it, together with the order id and order
 * object it received, to ENG3EntryDetail. Submitting works from the title's right view or from the
 * keyboard's done action.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

public class ENG3EntryManulActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText number;
	private DbXBOrderBean orderBean;
    private String orderId;

	@Override
	public void findViews() {
		number = (EditText) findViewById(R.id.number);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, "提交", R.string.msg_hand_entry);
		Intent intent = getIntent();
        // Both extras are optional; when opened from the device list no extras are set, so orderId
        // and orderBean are null and are passed on as null.
        orderId = intent.getStringExtra("INTENT_DATA");
		orderBean = (DbXBOrderBean) intent
				.getSerializableExtra("INTENT_DATA2");
		// Cleared so that the first onResume does not finish this screen; once isFreshDevices
		// becomes true, the next resume closes it.
		isFreshDevices = false;
        System.out.println("ENG3EntryManulActivity-->"+orderId);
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
		String device_number = number.getText().toString().trim();
		// Input is trimmed first, so blank or whitespace-only text shows the prompt dialog instead
		// of opening the detail screen.
		if (!TextUtils.isEmpty(device_number)) {
			Intent intent = new Intent();
			intent.setClass(ENG3EntryManulActivity.this,
					ENG3EntryDetail.class);
			intent.putExtra("INTENT_DATA", device_number);
            intent.putExtra("INTENT_DATA1",orderId);
			intent.putExtra("INTENT_DATA2", orderBean);
			startActivity(intent);
		} else {
			showEnsureDialog(null, null, "请输入二维码编号");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_entry_manul);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFreshDevices) {
			finish();
		}
	}

	@Override
	public void setActions() {
		number.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);
		number.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Other editor actions are left unhandled so the default behaviour still runs.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					goToEntry();
					handled = true;
				}
				return handled;
			}
		});
	}

}
