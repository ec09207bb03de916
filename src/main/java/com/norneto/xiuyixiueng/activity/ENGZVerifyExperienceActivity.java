/*
 * Shows the logged-in engineer's maintenance experiences in a SlidListView, where the title button
 * toggles the adapter's edit mode and single entries can be deleted. The list is drawn from a JSON
 * string cached under the static keyData. A head refresh sends a query, and ReturnCallBack stores
 * the returned listMap under that key. On success the callback calls updateData() with no
 * arguments, which parses the cache into the adapter. Calling updateData with a
 * DbXBMaintenanceBean sends a delete request instead, and a successful delete starts a new head
 * refresh.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBMaintenanceBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BVMaintenanceAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

public class ENGZVerifyExperienceActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Cache key for the maintenance query, set in init; static so the static ReturnCallBack can
	 * read the same key.
	 */
	private static String keyData;
	private BVMaintenanceAdapter maintenaceAdapter;
	private DbXBEnginerBean userUpdate;
	DbXBEnginerBean userBean;
	private UserDbManager userDbManager;
	SlidListView listView;
	UserInterface userInterface;

	ReturnCallBack callBack = null;
	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.listView1);
		
	}
	@Override
	public void init(Bundle bundle) {
		initTitle(finishBaseActivity, this, null, "编辑",
				R.string.title_engvfexperience);
		// The engineer passed in by the starting screen; only the delete guard in updateData reads
		// it.
		userUpdate = (DbXBEnginerBean) getIntent().getSerializableExtra(
				"INTENT_DATA1");
		keyData = UserInterface.getInterfaceKey(
				UserInterface.TYPE_QUERY_MAINTENANCE, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		// The logged-in engineer; its phone is the query parameter, and it is handed to the
		// callback.
		userBean = userDbManager.queryLoginBean();
		
		// Built after findViews has set listView, because the callback keeps that view to clear
		// its header.
		callBack = new ReturnCallBack(this, userBean, listView);
		maintenaceAdapter = new BVMaintenanceAdapter(this);
		listView.setAdapter(maintenaceAdapter);
		listView.setFootSwitch(false);
		// Fills the list from the cache before any network call, so earlier results show while the
		// refresh started in setActions runs.
		updateData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right_view:
				maintenaceAdapter.switchEdit();
				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.eng_my_activity_list);
		findViews();
		init(bundle);

		setActions();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the flag once, so coming back from a successful save triggers one refresh
		// rather than one on every resume.
		if(isFreshExperience){
			isFreshExperience = false;
			listView.startHeadTask();
		}
	}
	@Override
	public void setActions() {
		listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask() {
				BasePostBean postBean1 = new BasePostBean();
				postBean1.setPhone(userBean.getPhone());
				userInterface.requestHttp(ENGZVerifyExperienceActivity.this,
						callBack,
						UserInterface.TYPE_QUERY_MAINTENANCE, postBean1);
			}

			@Override
			public void onStartFootTask() {
				// Footer loading is switched off in init, so a foot task only clears the footer
				// and does no paging.
				listView.clearFooter();
			}
		});
		// Starts the first refresh as soon as the listener is set; this needs callBack and
		// userBean, which init has already prepared.
		listView.startHeadTask(null);
	}

	@Override
	public void updateData(Object... arrayOfObject) {
		super.updateData(arrayOfObject);

		DbXBMaintenanceBean maintenanceToDelete = null;
		if (arrayOfObject != null && arrayOfObject.length > 0) {
			if (arrayOfObject[0] instanceof DbXBMaintenanceBean) {
				maintenanceToDelete = (DbXBMaintenanceBean) arrayOfObject[0];
			}
		}
		// A bean argument means delete; any other call, including the callback's no-argument
		// updateData(), reloads the list from the cache.
		if (maintenanceToDelete != null) {
			// 删除一条维修经历，已登录的工程师至少保留一条
			if (toolOfSafe.isLogin(userUpdate)
					&& !TextUtils.isEmpty(userUpdate.getEngineerName())
					&& maintenaceAdapter.getCount() <= 2) {
				// Refuses when the passed engineer is logged in with a name and the adapter
				// reports 2 or fewer rows; for example, with a count of 2 the delete request is
				// never sent.
				showEnsureDialog(null, null, "至少要有一条维修经历");
			} else {
				BasePostBean postBean = new BasePostBean();
				postBean.setMaintenanceId(maintenanceToDelete.getMaintenanceId());
				userInterface.requestHttp(this, callBack,
						UserInterface.TYPE_DEL_MAINTENANCE, postBean);
			}
			
		} else {
			String data = userDbManager.querySimpleData(keyData);
			ArrayList<BaseResponseBean> maintenances = DbXBMaintenanceBean
					.gsonToBeans(
							new TypeToken<ArrayList<DbXBMaintenanceBean>>() {
							}.getType(),
							data, null);
			maintenaceAdapter.setData(maintenances);
		}
	}

	

	static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager dbManager;

		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean,
				ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			dbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(UserInterface.TYPE_DEL_MAINTENANCE);
		}

		@Override
		public void onBackResult(BaseNetBean resultBean,
				DbXBEnginerBean userBean, Object response, int requestType) {
			switch (requestType) {
				case UserInterface.TYPE_QUERY_MAINTENANCE:// 维修经历列表
					if (response != null && resultBean.getResultCode() == 0) {
						String data = BaseResponseBean.jsonGetString(
								(JSONObject) response, "listMap");
						// Removes the old entry first, so the key holds only the newest list; a
						// null response or a non-zero result code leaves the previous cache as it
						// was.
						dbManager.deleteSimpleData(keyData);
						dbManager.saveSimpleData(keyData, data);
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
				case UserInterface.TYPE_QUERY_MAINTENANCE:// 维修经历列表
					if (response != null && resultBean.getResultCode() == 0) {
						// Reloads the adapter from the cache that onBackResult fills for this
						// request type.
						baseActivity.updateData();
					} else {
						baseActivity.showMgs(resultBean.getDesc());
					}
					break;
				case UserInterface.TYPE_DEL_MAINTENANCE:// 删除维修经历
					if (response != null && resultBean.getResultCode() == 0) {
						// Queries again after a delete, so both the list and the cache drop the
						// removed entry.
						slideView.startHeadTask(null);
					} else {
						baseActivity.showMgs(resultBean.getDesc());
					}
					break;
			}
			// requestNum is the inherited count of pending requests; once it is zero or below, it
			// is clamped to 0 and the pull-down header is hidden, here and in onFailure.
			if (requestNum <= 0) {
				requestNum = 0;
				slideView.clearHeader();
			}
		}

		@Override
		public void onFailure(Integer errorCode, String errorMsg, int type) {
			super.onFailure(errorCode, errorMsg, type);
			if (requestNum <= 0) {
				requestNum = 0;
				slideView.clearHeader();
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
