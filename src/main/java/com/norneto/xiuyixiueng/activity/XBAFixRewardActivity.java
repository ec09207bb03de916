/*
 * Shows the reward details screen. onCreate clears the inherited isYoumeng flag before setting the
 * layout, then runs findViews, init and setActions, where init only sets the title from a string
 * resource and passes finishBaseActivity to initTitle.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norneto.xiuyixiueng.R;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;

public class XBAFixRewardActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView table;
	private SlidLinearLayout slidLinearLayout;

	@Override
	public void findViews() {
		table = (TextView) findViewById(R.id.table);
	}

	@Override
	public void setActions() {

	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.reward_details);
	}

	@Override
	public void onClick(View v) {
		// No ids are handled, so every click falls to default and does nothing.
		switch (v.getId()) {
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.dialog_record_income_view);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
