/*
 * Provides a form for adding a maintenance experience or editing the one passed in as INTENT_DATA.
 * The entry and leave months come back from CalendarSelectActivity (request codes 1 and 2), and
 * the job detail comes back from ENGZEntryActivity (code 3). Each result is accepted only with
 * result code 10. The title button validates the four fields, then sends TYPE_UPDAT_MAINTENANCE
 * with the existing id, or TYPE_SAVE_MAINTENANCE for a new record. On success, ReturnCallBack sets
 * isFreshExperience, the flag the list screen's onResume checks before refreshing, and then closes
 * this screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBMaintenanceBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.norneto.xiuyixiueng.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ENGZVfExperienceAddActivity extends BaseActivity implements
		View.OnClickListener {
	private static String keyData;
	private View itemA0, itemA1, itemA3;
	private TextView entryTime, leaveTime, companyName;
	private EditText jobDetailc;
	private TextView jobDetailcLen;
	/**
	 * Non-null only when editing; its values prefill the form, and its id makes the save an
	 * update.
	 */
	private DbXBMaintenanceBean beanDiliver;
	private UserInterface userInterface;
	private UserDbManager userDbManager;

	ReturnCallBack callBack = null;

	@Override
	public void findViews() {
		entryTime = (TextView) findViewById(R.id.entry_time);
		leaveTime = (TextView) findViewById(R.id.leave_time);
		companyName = (TextView) findViewById(R.id.company_name);
		jobDetailc = (EditText) findViewById(R.id.jobDetailc);
		jobDetailcLen = (TextView) findViewById(R.id.jobDetailcLen);
		itemA0 = findViewById(R.id.item_0);
		itemA1 = findViewById(R.id.item_1);
		itemA3 = findViewById(R.id.item_3);
		// Passes 400 and the counter view jobDetailcLen to the ToolOfViews length watcher on the
		// description field.
		ToolOfViews.setLengthWatcher(jobDetailc, 400, jobDetailcLen);
	}

	@Override
	public void init(Bundle bundle) {
		initTitle(finishBaseActivity, this, null, "保存",
				R.string.title_engvfexadd);
		keyData = UserInterface.getInterfaceKey(
				UserInterface.TYPE_SAVE_MAINTENANCE, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);

		// No engineer bean is given to this callback, unlike on the list screen.
		callBack = new ReturnCallBack(this, null);
		beanDiliver = (DbXBMaintenanceBean) getIntent().getSerializableExtra(
				"INTENT_DATA");
		// Prefill for editing; this must run after findViews because it writes to the views found
		// there.
		if (beanDiliver != null) {
			entryTime.setText(beanDiliver.getEntryTime());
			leaveTime.setText(beanDiliver.getLeaveTime());
			companyName.setText(beanDiliver.getCompanyName());
			jobDetailc.setText(beanDiliver.getJobDetail());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Any other result code, such as a cancelled picker, leaves the field unchanged,
				// and data is never read.
				if (resultCode == 10) {
					String timeAll = data.getStringExtra("INTENT_DATA");
					// A non-empty INTENT_DATA string is shown as it is, without the future-date
					// check below.
					if (!TextUtils.isEmpty(timeAll)) {
						entryTime.setText(timeAll);
					} else {
						int year = data.getIntExtra("INTENT_DATA1", 0);
						int month = data.getIntExtra("INTENT_DATA2", 0);
						int day = data.getIntExtra("INTENT_DATA3", 0);
						GregorianCalendar cal = new GregorianCalendar();
						// month要比显示的月份小1。即9月则写8
						cal.set(year, month - 1, day);

						// cal was built from the current time, so it keeps the present time of
						// day, and t1, taken later, is never earlier on the same date; choosing
						// today therefore gives f >= 0 and is accepted.
						Calendar t1 = Calendar.getInstance();
						int f = t1.compareTo(cal);
						// Only dates not after now are formatted to year-month; for example, year
						// 2020, month 9, day 15 becomes cal.set(2020, 8, 15) and shows 2020-09,
						// while any future date only opens the warning dialog.
						if (f >= 0) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM");
							String yearMonth = format.format(cal.getTime());
							entryTime.setText(yearMonth);
						} else {
							showEnsureDialog(null, null, "选择的时间必须小于当前时间");
						}
					}
				}
				break;
			case 2:
				if (resultCode == 10) {
					String timeAll = data.getStringExtra("INTENT_DATA");
					if (!TextUtils.isEmpty(timeAll)) {
						leaveTime.setText(timeAll);
					} else {
						// Same steps as for request 1, but the result goes to the leave time.
						int year = data.getIntExtra("INTENT_DATA1", 0);
						int month = data.getIntExtra("INTENT_DATA2", 0);
						int day = data.getIntExtra("INTENT_DATA3", 0);
						GregorianCalendar cal = new GregorianCalendar();
						// month要比显示的月份小1。即9月则写8
						cal.set(year, month - 1, day);

						Calendar t1 = Calendar.getInstance();
						int f = t1.compareTo(cal);
						if (f >= 0) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM");
							String yearMonth = format.format(cal.getTime());
							leaveTime.setText(yearMonth);
						} else {
							showEnsureDialog(null, null, "选择的时间必须小于当前时间");
						}
					}
				}
				break;
			case 3:
				if (resultCode == 10) {
					// Replaces the description with whatever ENGZEntryActivity returned under
					// INTENT_DATA1.
					String jobDetail = data.getStringExtra("INTENT_DATA1");
					jobDetailc.setText(jobDetail);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_0:
				Intent calendarSelect = new Intent();
				calendarSelect.setClass(this, CalendarSelectActivity.class);
				calendarSelect.putExtra("INTENT_DATA",
						"type_simple");
				startActivityForResult(calendarSelect, 1);
				break;
			case R.id.item_1:

				Intent calendarSelect1 = new Intent();
				calendarSelect1.setClass(this, CalendarSelectActivity.class);
				calendarSelect1.putExtra("INTENT_DATA",
						"type_simple");
				// This extra is not sent for request 1; only the leave-time picker gets it.
				calendarSelect1.putExtra("INTENT_DATA1",
						"type_tonow");
				startActivityForResult(calendarSelect1, 2);

				break;
			case R.id.item_3:
				Intent jobintro = new Intent();
				jobintro.setClass(this, ENGZEntryActivity.class);
				String desc = jobDetailc.getText().toString().trim();
				// Sends the current trimmed description, so the editor starts from it.
				jobintro.putExtra("INTENT_DATA", desc);
				startActivityForResult(jobintro, 3);
				break;
			case R.id.title_right_view:

				String entryTimeStr = entryTime.getText().toString().trim();
				String leaveTimeStr = leaveTime.getText().toString().trim();
				String companyNameStr = companyName.getText().toString().trim();
				String jobDetailStr = jobDetailc.getText().toString().trim();

				// Checks run in form order and stop at the first empty field, so with both times
				// empty only the entry-time prompt appears and nothing is sent.
				if (TextUtils.isEmpty(entryTimeStr)) {
					showEnsureDialog(null, null, "请选择入职时间");
					break;
				}
				if (TextUtils.isEmpty(leaveTimeStr)) {
					showEnsureDialog(null, null, "请选择离职时间");
					break;
				}
				if (TextUtils.isEmpty(companyNameStr)) {
					showEnsureDialog(null, null, "请输入公司名称");
					break;
				}
				if (TextUtils.isEmpty(jobDetailStr)) {
					showEnsureDialog(null, null, "请输入工作描述");
					break;
				}

				DbXBMaintenanceBean bean = new DbXBMaintenanceBean(entryTimeStr,
						leaveTimeStr, companyNameStr, jobDetailStr);
				if (beanDiliver != null) {
					// Carrying the existing id over is what makes the server update that record
					// rather than add a new one.
					bean.setMaintenanceId(beanDiliver.getMaintenanceId());
					userInterface
							.requestHttp(
									this,
									callBack,
									UserInterface.TYPE_UPDAT_MAINTENANCE,
									bean);
				} else {
					userInterface.requestHttp(this, callBack,
							UserInterface.TYPE_SAVE_MAINTENANCE, bean);
				}

				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.eng_my_experience_add_activity);
		findViews();
		init(bundle);

		setActions();
	}

	@Override
	public void setActions() {
		itemA0.setOnClickListener(this);
		itemA1.setOnClickListener(this);
		itemA3.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... arrayOfObject) {
		super.updateData(arrayOfObject);
	}

	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager dbManager;

		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean) {
			super(baseActivity, userBean);
			dbManager = UserDbManager.instance(baseActivity);
			// Both save request types are added to the inherited progressTypes list.
			progressTypes.add(UserInterface.TYPE_SAVE_MAINTENANCE);// 新增维修经历
			progressTypes.add(UserInterface.TYPE_UPDAT_MAINTENANCE);// 修改维修经历
		}

		@Override
		public void onBackResult(BaseNetBean resultBean,
				DbXBEnginerBean userBean, Object response, int requestType) {
			switch (requestType) {
				case UserInterface.TYPE_SAVE_MAINTENANCE:// 新增一条维修经历
					if (response != null && resultBean.getResultCode() == 0) {
					}
					break;
			}
		}

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);

		}

		@Override
		public void onFinalResult(BaseNetBean resultBean, Object response,
				String text, int requestType, String localPath) {
			switch (requestType) {
				case UserInterface.TYPE_SAVE_MAINTENANCE:// 新建一条维修经历
				case UserInterface.TYPE_UPDAT_MAINTENANCE:// 修改一条维修经历
					if (response != null && resultBean.getResultCode() == 0) {
						// Set before finish, so the list screen refreshes when it resumes.
						isFreshExperience = true;
						baseActivity.showMgs("保存成功");
						// Closes the screen on success only; on failure the form stays open and
						// the server's description is shown.
						baseActivity.finish();
					} else {
						baseActivity.showMgs(resultBean.getDesc());
					}
					break;

			}
			// Clamps the inherited pending-request count at 0; unlike the list screen, there is no
			// header to clear.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onFailure(Integer errorCode, String errorMsg, int type) {
			super.onFailure(errorCode, errorMsg, type);
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onRestart(int type) {

		}

		@Override
		public void onLoading(long count, long current,
				int type) {

		}

	}

}
