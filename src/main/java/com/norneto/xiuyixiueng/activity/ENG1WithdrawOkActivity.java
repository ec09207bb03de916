/*
 * Confirmation screen shown after a withdrawal request succeeds; apart from its title, its only
 * action is the eng03entry view, which opens ENG3EntryActivity.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;

/**
 * 修毅修工->提现完成
 * 
 *
 */
public class ENG1WithdrawOkActivity extends BaseActivity implements OnClickListener {

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Follows the findViews, init, setActions order; findViews is empty, so setActions looks
		// up its one view itself.
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xb_activity_e1withdrawok);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_withdrawok);
	}

	@Override
	public void setActions() {
		findViewById(R.id.eng03entry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eng03entry:
			// Starts the next screen without finishing this one, so back returns here.
			Intent intent = new Intent();
			intent.setClass(this, ENG3EntryActivity.class);
			startActivity(intent);
			break;
		}
	}

}
