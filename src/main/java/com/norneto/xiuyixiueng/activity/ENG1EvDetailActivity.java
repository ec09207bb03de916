/*
 * Shows the saved evaluation of one engineer order and refreshes it from the server. init reads
 * the order id from the intent and builds the cache key keyUpdate from it. It draws whatever is
 * already cached through updateData and initInfo, then starts the pull header, whose task posts a
 * TYPE_QUERY_APPRAISE request. ReturnCallBack stores the "map" string of a successful reply under
 * keyUpdate and then calls updateData with no arguments, so the screen is always redrawn from the
 * cache rather than straight from the reply.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

public class ENG1EvDetailActivity extends BaseActivity implements OnClickListener{
	private SlidLinearLayout slidLinearLayout;
	
	private TextView hospitalName,name,avgSatisFied,adviseRemark;

	/**
	 * Order id from the "INTENT_DATA2" extra; it is both the request parameter and the part that
	 * makes keyUpdate differ from one order to the next.
	 */
	String engneerOrderID;
	
	/////数据请求缓存标识
	static String keyUpdate;
	
	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	
	private DbXBOrderBean orderBean;

	private RatingBar ratingBar;
	private ProgressBar timesLiness,majorSkill,deviceClean,useCondition,serviceAttitude;
	
	/**
	 * info0 is shown alone when the order has no evaluation yet; info1 and info2 are shown
	 * together otherwise.
	 */
	private View info0,info1,info2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng=false;
		setContentView(R.layout.a_ev_detail);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		
		info0 = findViewById(R.id.info0);
		info1 = findViewById(R.id.info1);
		info2 = findViewById(R.id.info2);
		
		adviseRemark = (TextView) findViewById(R.id.adviseRemark);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		name = (TextView) findViewById(R.id.name);
		avgSatisFied = (TextView) findViewById(R.id.avgSatisFied);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		
		timesLiness = (ProgressBar) findViewById(R.id.timesLiness);
		majorSkill = (ProgressBar) findViewById(R.id.majorSkill);
		deviceClean = (ProgressBar) findViewById(R.id.deviceClean);
		useCondition = (ProgressBar) findViewById(R.id.useCondition);
		serviceAttitude = (ProgressBar) findViewById(R.id.serviceAttitude);
	}
	
	private void initInfo(){
		// Reads the order last cached under keyUpdate, so init must set userDbManager and
		// keyUpdate before this runs.
		orderBean = userDbManager.queryOrderSimple(keyUpdate);
		String _adviseRemark = orderBean.getAdviseRemark();
		Float _avgSatisFied = orderBean.getAvgSatisFied();
		// An order counts as not evaluated only when the remark is empty and the average is 0 at
		// the same time; an empty remark with an average of 3.5 still shows info1 and info2.
		if (TextUtils.isEmpty(_adviseRemark)&&_avgSatisFied==0) {
			info0.setVisibility(View.VISIBLE);
			info1.setVisibility(View.GONE);
			info2.setVisibility(View.GONE);
		}else{
			info0.setVisibility(View.GONE);
			info1.setVisibility(View.VISIBLE);
			info2.setVisibility(View.VISIBLE);
		}
		hospitalName.setText(orderBean.getHospitalNameFinal());
		name.setText(orderBean.getName());
		adviseRemark.setText(_adviseRemark);
		avgSatisFied.setText(ToolOfString.getNumberString(_avgSatisFied));
		ratingBar.setRating(_avgSatisFied);
		
		// Each sub-score goes through DbXBOrderBean.getProgressInt before it becomes a bar
		// position.
		timesLiness.setProgress(DbXBOrderBean.getProgressInt(orderBean.getTimesLiness()));
		majorSkill.setProgress(DbXBOrderBean.getProgressInt(orderBean.getMajorSkill()));
		deviceClean.setProgress(DbXBOrderBean.getProgressInt(orderBean.getDeviceClean()));
		useCondition.setProgress(DbXBOrderBean.getProgressInt(orderBean.getUseCondition()));
		serviceAttitude.setProgress(DbXBOrderBean.getProgressInt(orderBean.getServiceAttitude()));
	}
	
	UserInterface userInterface;
	ReturnCallBack callBack = null;
	
	class ReturnCallBack extends TokenCallBack{
		
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity activity, DbXBEnginerBean userBean,ISlideView slideView) {
			super(activity, userBean);
			this.slideView=slideView;
			userDbManager = UserDbManager.instance(activity);
			// Adds two more request types to the inherited progressTypes list; the only request
			// this activity itself sends is TYPE_QUERY_APPRAISE.
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL);
			progressTypes.add(UserInterface.TYPE_ORDER_PLANFIRST_ADD);
		}
		
		@Override
		public void onRestart(int requestId) {
			
		}
		
		@Override
		public void onLoading(long count, long current, int requestId) {
			
		}
		
		@Override
		public void onFailure(Integer errorNo, String errorMessage, int requestId) {
			super.onFailure(errorNo, errorMessage, requestId);
			// The refresh header is cleared only when the inherited requestNum is zero or below,
			// and a negative count is first reset to 0.
			if (requestNum<=0) {
				requestNum = 0;
				if (slideView!=null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean bean, DbXBEnginerBean userBean,
				Object object, int requestId) {
			switch (requestId) {
			case UserInterface.TYPE_QUERY_APPRAISE:
				if (object!=null) {
					// Only a reply with result code 0 replaces the cache: the old entry under
					// keyUpdate is deleted, then the "map" string is saved under the same key.
					if (0 == bean.getResultCode()) {
						String map = BaseResponseBean.jsonGetString((JSONObject) object, "map");
						userDbManager.deleteSimpleData(keyUpdate);
						userDbManager.saveSimpleData(keyUpdate,map);
					}
				}
				break;
			default:break;
			}
		}

		@Override
		public void onStart(int requestId) {
			super.onStart(requestId);
		}

		@Override
		public void onFinalResult(BaseNetBean bean, Object object, String text,
				int requestId, String localPath) {
			switch (requestId) {
			case UserInterface.TYPE_QUERY_APPRAISE:
				// On success the activity is redrawn from the cache just written in onBackResult;
				// on any other outcome the reply's description is shown as a message.
				if (object!=null && 0 == bean.getResultCode()) {
					baseActivity.updateData();
				}else {
					baseActivity.showMgs(bean.getDesc());
				}
				break;
			}
			if (requestNum<=0) {
				requestNum = 0;
				if (slideView!=null) {
					slideView.clearHeader();
				}
			}
		}
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, R.drawable.common_back, null, R.string.title_evaluationDetail);
		engneerOrderID = getIntent().getStringExtra("INTENT_DATA2");
		System.out.println("engneerOrderID  vv-->"+engneerOrderID);
		// Without an order id there is nothing to load, so the activity closes and none of the
		// members set below are initialised.
		if (TextUtils.isEmpty(engneerOrderID)) {
			finish();
		}else {
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			// Set before the callback is built and before updateData runs, because both initInfo
			// and ReturnCallBack read it.
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_APPRAISE, engneerOrderID);
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
			// A call with no arguments reaches the initInfo branch, so cached data appears before
			// the network answers.
			updateData();
			slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
				@Override
				public void onStartHeadTask(Object... arg0) {
					BasePostBean postBean = new BasePostBean();
					postBean.setEngneerOrderID(engneerOrderID);
					userInterface.requestHttp(ENG1EvDetailActivity.this, callBack, UserInterface.TYPE_QUERY_APPRAISE, postBean);
				}
			});
			// Runs onStartHeadTask at once, which sends the first request.
			slidLinearLayout.startHeadTask();
		}
	}

	@Override
	public void setActions() {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void updateData(Object... receive) {
		// receive is null only when a null array is passed explicitly; a call with no arguments
		// gets an empty array.
		if (receive==null) {}
		else if (receive.length==1) {
			// A single 0 restarts the pull header and so re-requests from the server, while any
			// other single value does nothing; zero or several arguments redraw from the cache.
			switch ((Integer)receive[0]) {
			case 0:////控件数据更新
				slidLinearLayout.startHeadTask(null);
				break;
			}
		}else {
			initInfo();
		}
	}

}
