/*
 * Shows a repair order whose first plan is approved and lets the assigned engineer move it on.
 * init reads the order id, builds a ReturnCallBack and starts the pull-down head task, which
 * requests the order detail. The callback caches the "order" JSON under keyUpdate, then calls
 * updateData(), so initInfo reads that cache back and picks which bottom buttons to show. Tapping
 * bottom0 posts nextStatus as a status change; on success the callback calls updateData(0), which
 * restarts the head task and reloads the order. keyUpdate is static so the static callback writes
 * the same cache entry the activity reads.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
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
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;

import org.json.JSONObject;

/**
 * 首次检修方案通过后的订单详情: 方案只读显示. 状态 20 医院已确认方案 -> "开始检修" 提交 5;
 * 5 检修中 -> "检修完成" 提交 6; 6 等待医院确认检修结果 (之后为 7, 第二次方案). 其他状态交回 ManagerOfOrder.
 */
public class ENG1MyOrderDetail3Activity extends BaseActivity implements
		OnClickListener {

	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	UserInterface userInterface;
	/**
	 * One callback serves both the header refresh and the status change, so both clear the same
	 * slide header and use the same cache key.
	 */
	ReturnCallBack callBack = null;

	private SlidLinearLayout slidLinearLayout; // 自定义下拉
	private TextView orderCode, hospName, firstRepairReason, firstRepairPlan,
			firstServiceWay, firstRepairMoney, planVisitTime;
	private TextView bottom0, bottom1, bottom2;
	/**
	 * Starts as an empty bean; initInfo replaces it with the cached order, and onClick reads the
	 * phone from whatever initInfo last loaded.
	 */
	private DbXBOrderBean orderBean = new DbXBOrderBean();
	/** 154 的缓存 key, 静态以便 ReturnCallBack 存储 */
	static String keyUpdate;
	String orderId;
	/**
	 * Only statuses 20 and 5 set this (to "5" and "6"); otherwise it stays null and bottom0 is
	 * hidden, so onClick cannot post it.
	 */
	private String nextStatus; // bottom0 提交的下一状态

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		orderCode = (TextView) findViewById(R.id.orderCode);
		hospName = (TextView) findViewById(R.id.hospName);
		firstRepairReason = (TextView) findViewById(R.id.firstRepairReason);
		firstRepairPlan = (TextView) findViewById(R.id.firstRepairPlan);
		firstServiceWay = (TextView) findViewById(R.id.firstServiceWay);
		firstRepairMoney = (TextView) findViewById(R.id.firstRepairMoney);
		planVisitTime = (TextView) findViewById(R.id.planVisitTime);
		bottom0 = (TextView) findViewById(R.id.bottom0);
		bottom1 = (TextView) findViewById(R.id.bottom1);
		bottom2 = (TextView) findViewById(R.id.bottom2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_myorderdetail3);
		orderId = getIntent().getStringExtra("INTENT_DATA");
		// With no order id there is nothing to load, so the page finishes; onCreate still calls
		// setActions, which checks orderId again for this case.
		if (TextUtils.isEmpty(orderId)) {
			finish();
		} else {
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			// The key is built from TYPE_QUERY_ORDERDETAIL and the order id, and ReturnCallBack
			// saves the TYPE_QUERY_ORDERDETAIL1 response under it, so initInfo reads what the
			// refresh stored.
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL, orderId);
			// Built after the login bean is queried so the token callback carries the logged-in
			// engineer.
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
			slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
				@Override
				public void onStartHeadTask(Object... objects) {
					BasePostBean postBean = new BasePostBean();
					postBean.setOrderID(orderId);
					userInterface.requestHttp(ENG1MyOrderDetail3Activity.this,
							callBack, UserInterface.TYPE_QUERY_ORDERDETAIL1, postBean);
				}
			});
			// Starts the first network load at once; setActions then shows the cached copy while
			// this request runs.
			slidLinearLayout.startHeadTask();
		}
	}

	private void initInfo() {
		// Reads the entry that ReturnCallBack.onBackResult writes; until the first successful load
		// this is whatever is already stored under keyUpdate.
		orderBean = userDbManager.queryOrderSimple(keyUpdate);
		DbXBOrderPlanBean planBean = null;
		if (orderBean.getEngneerOrder() != null) {
			planBean = orderBean.getEngneerOrder().getPlanFirst();
		}
		// An empty plan makes show() print the labels with empty values when the order has no
		// first plan.
		if (planBean == null) {
			planBean = new DbXBOrderPlanBean();
		}
		show(orderCode, "订单编号：", orderBean.getOrderCode());
		show(hospName, "医院：", orderBean.getHospitalNameFinal());
		show(firstRepairReason, "故障原因：", planBean.getFirstRepairReason());
		show(firstRepairPlan, "检修方案：", planBean.getFirstRepairPlan());
		// Only "2" shows mail; any other value, null included, shows on-site service.
		show(firstServiceWay, "服务方式：",
				"2".equals(planBean.getFirstServiceWay()) ? "邮寄" : "上门");
		show(firstRepairMoney, "服务费：", planBean.getFirstRepairMoney());
		show(planVisitTime, "上门时间：", ToolOfString.getDateStr(
				planBean.getPlanVisitTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm"));

		// Everything is reset on each redraw so a status that has moved on does not keep the
		// previous pass's buttons or nextStatus.
		bottom0.setVisibility(View.GONE);
		bottom1.setVisibility(View.GONE);
		bottom2.setVisibility(View.GONE);
		nextStatus = null;
		String engineerid = orderBean.getEngineerid();
		Integer orderStatus = orderBean.getOrderStatus();
		// An empty engineer id counts as this engineer's order; the logged-in id is turned into a
		// string with "" so the two can be compared with equals.
		if (!TextUtils.isEmpty(engineerid)
				&& !engineerid.equals("" + userBean.getEngineerid())) { // 已被他人接单
			bottom2.setVisibility(View.VISIBLE);
		} else if (orderStatus == null) {
		} else if (orderStatus == 20) {
			bottom1.setVisibility(View.VISIBLE);
			bottom1.setText("医院已确认检修方案");
			bottom0.setVisibility(View.VISIBLE);
			bottom0.setText("开始检修");
			nextStatus = "5";
		} else if (orderStatus == 5) {
			bottom1.setVisibility(View.VISIBLE);
			bottom1.setText("检修中");
			bottom0.setVisibility(View.VISIBLE);
			bottom0.setText("检修完成");
			nextStatus = "6";
		} else if (orderStatus == 6) {
			bottom1.setVisibility(View.VISIBLE);
			bottom1.setText("等待医院确认检修结果");
		} else { // 其他状态界面自动跳转
			// Passes the loaded order so ManagerOfOrder can open the page that matches its status.
			ManagerOfOrder.selectActivityAuto(this, orderBean, true);
		}
	}

	private void show(TextView view, String label, String value) {
		// A null value prints the label alone.
		view.setText(label + (value == null ? "" : value));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom0:
			BasePostBean postBean = new BasePostBean();
			postBean.setOrderID(orderId);
			postBean.setPhone(orderBean.getPhone());
			// The value set by the last initInfo, e.g. "5" when the order was at status 20.
			postBean.setOrderStatus(nextStatus);
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CHANGESTATUS, postBean);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xb_activity_e1myorderdetail3);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		bottom0.setOnClickListener(this);
		if (!TextUtils.isEmpty(orderId)) {
			// Draws the cached order while the head task started in init is still waiting for the
			// server.
			updateData(); // 先显示缓存
		}
	}

	/**
	 * 无参数时按缓存刷新界面; 一个参数时重新加载订单
	 */
	@Override
	public void updateData(Object... objects) {
		// Any one argument reloads from the server (the callback passes 0 after a status change);
		// no arguments redraw from cache, e.g. updateData() after a detail load runs initInfo,
		// updateData(0) runs startHeadTask, whose result then calls updateData().
		if (objects != null && objects.length == 1) {
			slidLinearLayout.startHeadTask();
		} else {
			initInfo();
		}
	}

	/**
	 * Static, so it keeps no hidden reference to the activity; it reaches the page through
	 * TokenCallBack's baseActivity and the static keyUpdate.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean enginerBean, ISlideView slideView) {
			super(baseActivity, enginerBean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(baseActivity);
			// Only the status change is added to progressTypes; the detail refresh is not.
			progressTypes.add(UserInterface.TYPE_ORDER_CHANGESTATUS);
		}

		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onLoading(long count, long current, int requestType) {
		}

		@Override
		public void onFailure(Integer error, String desc, int requestType) {
			super.onFailure(error, desc, requestType);
			// requestNum is kept by TokenCallBack; once no request is pending it is held at 0 and
			// the header is closed so the pull indicator also stops after a failure.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,
				DbXBEnginerBean enginerBean, Object data, int requestType) {
			// Only a successful detail response is cached; the redraw itself happens in
			// onFinalResult.
			if (requestType == UserInterface.TYPE_QUERY_ORDERDETAIL1 && data != null
					&& baseNetBean.getResultCode().intValue() == 0) {
				String jsonGetString = BaseResponseBean.jsonGetString(
						(JSONObject) data, "order");
				userDbManager.saveSimpleData(keyUpdate, jsonGetString);
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object data,
				String text, int requestType, String localPath) {
			switch (requestType) {
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					// No argument, so updateData redraws from the cache written in onBackResult
					// instead of starting another request.
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_CHANGESTATUS:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					isFreshOrders = true; // 通知上页刷新
					// One argument makes updateData restart the head task, so the new status is
					// fetched instead of redrawn from the old cache.
					baseActivity.updateData(0); // 重新加载订单
				} else {
					baseActivity.showEnsureDialog(null, null,
							baseNetBean.getDesc());
				}
				break;
			}
			// Runs after either request type so the header closes once the last pending request
			// ends.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}

}
