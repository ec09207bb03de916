/*
 * Lets the user pick a date, and a time when asked, then returns the choice to the caller as an
 * activity result. onCreate runs findViews, init and setActions in that order, so the pickers
 * exist before init configures them and before the clicks are wired. onClick builds the reply and
 * closes the screen.
 */
package com.wp.common.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.wp.common.R;
import com.wp.common.ui.BaseActivity;

/**
 * 日期选择: INTENT_DATA 为 "data" 时同时选时间; INTENT_DATA1 为 "type_tonow" 时可选 "至今".
 * 确定后 setResult(10): INTENT_DATA1 年, INTENT_DATA2 月(从 1 起), INTENT_DATA3 日,
 * 选时间时 INTENT_DATA4 时, INTENT_DATA5 分; "至今" 只返回 INTENT_DATA 文字.
 */
public class CalendarSelectActivity extends BaseActivity implements View.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private View calendarCheck;
	private View calendarTonow;
	private boolean withTime;

	@Override
	public void findViews() {
		datePicker = (DatePicker) findViewById(R.id.calendarView);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		calendarCheck = findViewById(R.id.calendarCheck);
		calendarTonow = findViewById(R.id.calendarTonow);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Any other value, or a missing extra, means date only. Calling equals on the literal
		// needs no null check.
		withTime = "data".equals(intent.getStringExtra("INTENT_DATA"));
		initTitle(finishBaseActivity, null, null, null, withTime ? "选择时间" : "选择日期");
		timePicker.setIs24HourView(true);
		timePicker.setVisibility(withTime ? View.VISIBLE : View.GONE);
		calendarTonow.setVisibility("type_tonow".equals(intent.getStringExtra("INTENT_DATA1"))
				? View.VISIBLE : View.GONE);
	}

	@Override
	public void setActions() {
		calendarCheck.setOnClickListener(this);
		calendarTonow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.calendarTonow) {
			intent.putExtra("INTENT_DATA", "至今");
		} else {
			intent.putExtra("INTENT_DATA1", datePicker.getYear());
			// DatePicker counts months from 0, so January comes back as 0 and is returned as 1.
			intent.putExtra("INTENT_DATA2", datePicker.getMonth() + 1);
			intent.putExtra("INTENT_DATA3", datePicker.getDayOfMonth());
			if (withTime) {
				// getCurrentHour is 0–23, so 2 pm is returned as 14.
				intent.putExtra("INTENT_DATA4", timePicker.getCurrentHour().intValue());
				intent.putExtra("INTENT_DATA5", timePicker.getCurrentMinute().intValue());
			}
		}
		// Both buttons use result code 10. The caller tells them apart by whether INTENT_DATA or
		// INTENT_DATA1 is present.
		setResult(10, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_select);
		findViews();
		init(savedInstanceState);
		setActions();
	}
}
