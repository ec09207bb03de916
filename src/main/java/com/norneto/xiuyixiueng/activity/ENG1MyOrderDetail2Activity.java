/*
 * Shows one order's first repair plan to the logged-in engineer and lets them edit, submit or
 * cancel it. init() reads the order id from the Intent and starts a pull-down load. ReturnCallBack
 * caches the returned order JSON in UserDbManager under keyUpdate, and initInfo() redraws the form
 * from that cache. The order status and engineer id decide which fields are editable and which
 * bottom bar shows. Submit and cancel replies go through the same callback, which refreshes, opens
 * the cancel-reason screen or closes this screen depending on the reply, and the visit time comes
 * back from CalendarSelectActivity through onActivityResult().
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.wp.common.common.Constants;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * 维修员的订单信息界面
 */
public class ENG1MyOrderDetail2Activity extends BaseActivity implements
		OnClickListener {

	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	UserInterface userInterface;
	ReturnCallBack callBack = null;
	private NormalDbManager normalDbManager;

	private SlidLinearLayout slidLinearLayout; // 自定义下拉
	private TextView bottom1;
	private View bottom0, bottom0A, bottom0B, bottom2, error, error0, error1, error2;
	private TextView errorText;
	private EditText firstRepairReason, firstRepairPlan, firstRepairMoney;
	private RadioGroup firstServiceWay;
	private TextView planVisitTime, repairPlanLen, repairReasonLen;
	RadioButton firstServiceWay1, firstServiceWay2;
	/**
	 * Both are replaced from the cache on each initInfo() call, so these empty instances only
	 * matter before the first redraw. orderPlanBean keeps its last value when the cached order has
	 * no engineer order.
	 */
	private DbXBOrderBean orderBean = new DbXBOrderBean();
	private DbXBOrderPlanBean orderPlanBean = new DbXBOrderPlanBean();
	/**
	 * Read by this screen's ReturnCallBack when it stores responses. Both keys are built from
	 * orderId, so cached data is per order.
	 */
	String keyUpdate, keyPlan;
	/**
	 * Taken from the Intent, or from the cached engineer order when the Intent gave none. It is
	 * sent with every plan submission.
	 */
	private String engneerOrderID;
	Resources resources;
	View firstRepairMoneyLine, firstRepairMoneyOut, planVisitTimeLine,
			planVisitTimeOut;

	/**
	 * The only extra that must be present: an empty value closes the screen in init(). Every
	 * request sent from here carries it.
	 */
	String orderId; // 防止加载失败. 自行赋值
	/**
	 * Static, so the value outlives this Activity and is shared by all its instances. init()
	 * overwrites it from each Intent, even with null, and initInfo() only fills it while it is
	 * still empty.
	 */
	private static String planFirstID; // 防止加载失败,. 自行赋值

	/**
	 * Only binds views and attaches input helpers. It must run after setContentView() and before
	 * init(), whose callback and pull-down listener use slidLinearLayout. The two length watchers
	 * each get a limit of 150 and a label for the count.
	 */
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		bottom0 = findViewById(R.id.bottom0);
		bottom1 = (TextView) findViewById(R.id.bottom1);
		bottom2 = findViewById(R.id.bottom2);
		bottom0A = findViewById(R.id.bottom0A);
		bottom0B = findViewById(R.id.bottom0B);
		error = findViewById(R.id.error);
		error0 = findViewById(R.id.error0);
		error1 = findViewById(R.id.error1);
		error2 = findViewById(R.id.error2);
		firstRepairMoneyOut = findViewById(R.id.firstRepairMoneyOut);
		firstRepairMoneyLine = findViewById(R.id.firstRepairMoneyLine);
		planVisitTimeOut = findViewById(R.id.planVisitTimeOut);
		planVisitTimeLine = findViewById(R.id.planVisitTimeLine);
		firstRepairReason = (EditText) findViewById(R.id.firstRepairReason);
		firstRepairPlan = (EditText) findViewById(R.id.firstRepairPlan);
		firstServiceWay = (RadioGroup) findViewById(R.id.firstServiceWay);
		firstServiceWay1 = (RadioButton) findViewById(R.id.firstServiceWay1);
		firstServiceWay2 = (RadioButton) findViewById(R.id.firstServiceWay2);
		firstRepairMoney = (EditText) findViewById(R.id.firstRepairMoney);
		planVisitTime = (TextView) findViewById(R.id.planVisitTime);

		errorText = (TextView) findViewById(R.id.errorText);
		repairPlanLen = (TextView) findViewById(R.id.repairPlanLen);
		repairReasonLen = (TextView) findViewById(R.id.repairReasonLen);
		ToolOfViews.setEditPricePoint(firstRepairMoney);
		ToolOfViews.setLengthWatcher(firstRepairReason, 150, repairReasonLen);
		ToolOfViews.setLengthWatcher(firstRepairPlan, 150, repairPlanLen);
	}

	/**
	 * Reads the three Intent extras, then builds the request objects. The pull-down listener sends
	 * TYPE_QUERY_ORDERDETAIL1 for orderId each time the header task starts, so startHeadTask() is
	 * how this screen reloads from the server. updateData(0) and cancel result code 11 reuse it.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.detail);
		resources = getResources();
		// 获取传递过来的订单信息
		Intent intent = getIntent();
		orderId = intent.getStringExtra("INTENT_DATA");
		planFirstID = intent.getStringExtra("INTENT_DATA1");
		engneerOrderID = intent.getStringExtra("INTENT_DATA2");
		// finish() does not stop onCreate(), so setActions() still runs after it. On this path
		// userInterface, callBack and both keys stay null.
		if (TextUtils.isEmpty(orderId)) {
			finish();
		} else {
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL, orderId); // 据key值保存保存数据
			keyPlan = UserInterface.getInterfaceKey(UserInterface.TYPE_ORDER_PLAN_FIND, orderId); // 据key值保存保存数据
			// Built after userBean is read, because TokenCallBack receives it in its constructor.
			// slidLinearLayout is passed so the callback can clear the pull-down header when
			// requests end.
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
			slidLinearLayout
					.setOnStartTaskListener(new OnStartTaskListener() {
						@Override
						public void onStartHeadTask(Object... objects) {
							BasePostBean postBean = new BasePostBean();
							postBean.setOrderID(orderId);
							userInterface.requestHttp(
									ENG1MyOrderDetail2Activity.this, callBack,
									UserInterface.TYPE_QUERY_ORDERDETAIL1, postBean);
						}
					});
			// Calls onStartHeadTask() now, starting the first server load.
			slidLinearLayout.startHeadTask();
		}
	}

	/**
	 * Rebuilds the whole form from the cache and never from network objects, so it gives the same
	 * result on open and after a load. Each call first re-enables every input and hides every
	 * error row, and then the status branch locks or reveals what it needs. Without that reset, a
	 * view locked for status 4 would stay locked after the status changed to 28.
	 */
	private void initInfo() {
		userDbManager = UserDbManager.instance(this); // 防止数据传递丢失
		// Reads the order saved by ReturnCallBack.onBackResult under keyUpdate. On first open this
		// is whatever an earlier visit to the same order stored.
		orderBean = userDbManager.queryOrderSimple(keyUpdate); // 保存数据的名字
		// 加载订单信息数据
		DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
		// Ids from the Intent win, and cached ids only fill gaps. A later submission therefore
		// still has orderId, engneerOrderID and planFirstID when an extra was missing.
		if (engneerOrder != null) {
			if (TextUtils.isEmpty(orderId)) {
				orderId = engneerOrder.getOrderID();
			}
			if (TextUtils.isEmpty(engneerOrderID)) {
				engneerOrderID = engneerOrder.getEngneerOrderID();
			}
			orderPlanBean = engneerOrder.getPlanFirst();
		}
		// A null plan becomes an empty bean, so the setters below read its empty fields instead of
		// failing.
		if (orderPlanBean == null) {
			orderPlanBean = new DbXBOrderPlanBean();
		} else {
			if (TextUtils.isEmpty(planFirstID)) {
				planFirstID = orderPlanBean.getPlanFirstID();
			}
		}

		firstRepairReason.setEnabled(true);
		firstRepairPlan.setEnabled(true);
		firstServiceWay.setEnabled(true);
		firstServiceWay1.setEnabled(true);
		firstServiceWay2.setEnabled(true);
		firstRepairMoney.setEnabled(true);
		planVisitTime.setEnabled(true);
		error.setVisibility(View.GONE);
		error0.setVisibility(View.GONE);
		error1.setVisibility(View.GONE);
		error2.setVisibility(View.GONE);
		errorText.setText(orderPlanBean.getFirstExamineReason());
		firstRepairReason.setText(orderPlanBean.getFirstRepairReason());
		firstRepairPlan.setText(orderPlanBean.getFirstRepairPlan());
		firstRepairMoney.setText(orderPlanBean.getFirstRepairMoney());
		String planVisitTime0 = orderPlanBean.getPlanVisitTime();
		// The tag keeps the server's full timestamp for submission, while the text shows the short
		// form. A value in yyyy-MM-dd HH:mm:ss is shown as MM月dd日 HH:mm.
		planVisitTime.setTag(planVisitTime0);
		String planVisitTimeStr = ToolOfString.getDateStr(planVisitTime0,
				"yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
		planVisitTime.setText(planVisitTimeStr);

		String firstServiceWayStr = orderPlanBean.getFirstServiceWay();
		// Only "2" selects the second way; null, empty or any other value selects the first.
		// setActions() registered the group listener before calling this, so the check also shows
		// or hides the money and visit-time rows.
		if ("2".equals(firstServiceWayStr)) {
			firstServiceWay2.setChecked(true);
		} else {
			firstServiceWay1.setChecked(true);
		}
		// Copies the plan's service way onto the order bean, which
		// ManagerOfOrder.selectActivityAuto receives in the last status branch.
		orderBean.setFirstServiceWay(firstServiceWayStr);
		String engineerid = orderBean.getEngineerid();
		System.out.println("enginerId-->"+engineerid);
		// This engineer's id, or an empty engineerid, is this engineer's own order. Any other id
		// shows bottom2.
		if (TextUtils.isEmpty(engineerid)
				|| engineerid.equals(""+userBean.getEngineerid())) { // 是否自己无订单信息
																// .else已被接单
			Integer orderStatus = orderBean.getOrderStatus();
			// A cached order without a status shows no action bar at all.
			if (orderStatus == null) {
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			} else if (orderStatus == 34 || orderStatus == 28) {
				// Statuses 34 and 28 leave the form editable and show bottom0. For 28 only, each
				// digit found in rejectStatus opens one error row: "2" opens error0, "1" opens
				// error1 and "3" opens error2, so "1,3" shows error1 and error2. contains()
				// matches anywhere, so "12" opens both error0 and error1.
				String rejectStatus = orderPlanBean.getRejectStatus();
				if (!TextUtils.isEmpty(orderPlanBean.getFirstExamineReason())) {
					error.setVisibility(View.VISIBLE);
				}
				if (orderStatus == 28 && !TextUtils.isEmpty(rejectStatus)) {
					if (rejectStatus.contains("2")) {
						error0.setVisibility(View.VISIBLE);
					}
					if (rejectStatus.contains("1")) {
						error1.setVisibility(View.VISIBLE);
					}
					if (rejectStatus.contains("3")) {
						error2.setVisibility(View.VISIBLE);
					}
				}
				bottom0.setVisibility(View.VISIBLE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			} else if (orderStatus == 4) {
				// Statuses 4, 35 and 18 lock every input and show bottom1 with a waiting message.
				// The three branches differ only in that text.
				firstRepairReason.setEnabled(false);
				firstRepairPlan.setEnabled(false);
				firstServiceWay.setEnabled(false);
				firstServiceWay1.setEnabled(false);
				firstServiceWay2.setEnabled(false);
				firstRepairMoney.setEnabled(false);
				planVisitTime.setEnabled(false);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom1.setText("等待平台审批");
			} else if (orderStatus == 35) {
				firstRepairReason.setEnabled(false);
				firstRepairPlan.setEnabled(false);
				firstServiceWay.setEnabled(false);
				firstServiceWay1.setEnabled(false);
				firstServiceWay2.setEnabled(false);
				firstRepairMoney.setEnabled(false);
				planVisitTime.setEnabled(false);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom1.setText("等待医院审批");
			} else if (orderStatus == 18) {
				firstRepairReason.setEnabled(false);
				firstRepairPlan.setEnabled(false);
				firstServiceWay.setEnabled(false);
				firstServiceWay1.setEnabled(false);
				firstServiceWay2.setEnabled(false);
				firstRepairMoney.setEnabled(false);
				planVisitTime.setEnabled(false);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom1.setText("等待医院确认");
			} else {
				// Any other status hides all bars and hands the order and this Activity to
				// ManagerOfOrder.selectActivityAuto.
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				ManagerOfOrder
						.selectActivityAuto(
								ENG1MyOrderDetail2Activity.this,
								orderBean, true);
			}
		} else { // 已经被接单
			// An order held by another engineer: only bottom2 shows.
			bottom0.setVisibility(View.GONE);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request code 1 comes from the visit-time picker, and 2 comes from
	 * XBZEntryCancelOrderActivity, which updateData(1) opens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1: // 回调时间
			if (resultCode == 10) {
				int year = data.getIntExtra("INTENT_DATA1", 0);
				// Treated as a 1-based month: a returned 3 becomes Calendar month index 2, March.
				int month = data.getIntExtra("INTENT_DATA2", 0);
				int day = data.getIntExtra("INTENT_DATA3", 0);
				int hour = data.getIntExtra("INTENT_DATA4", 0);
				int minute = data.getIntExtra("INTENT_DATA5", 0);
				// set() does not touch seconds and milliseconds, which stay those of the moment
				// this line runs.
				Calendar dueDate = new GregorianCalendar();
				dueDate.set(year, month - 1, day, hour, minute);
				Calendar newDate = Calendar.getInstance();

				// Only a time strictly after now is kept. The text gets the short form, and the
				// tag gets the Constants.sdf form that the submit branch of onClick parses back.
				if (newDate.compareTo(dueDate) < 0) { // 没失效
					SimpleDateFormat sdf2 = new SimpleDateFormat(
							"MM月dd日 HH:mm");
					String dateShow1 = sdf2.format(dueDate.getTime());
					String dateShow2 = Constants.sdf.format(dueDate.getTime());
					planVisitTime.setText(dateShow1);
					planVisitTime.setTag(dateShow2);
				} else {
					showEnsureDialog(null, null, "选择的时间必须大于当前时间");
				}
			}
			break;
		case 2: // 取消订单
			// 11 means reload the order. 10 carries the BasePostBean with the reason typed on the
			// cancel screen.
			if (resultCode == 11) {
				slidLinearLayout.startHeadTask();
			} else if (resultCode == 10) {
				Serializable serializableExtra = data
						.getSerializableExtra("INTENT_DATA");
				if (serializableExtra != null) {
					BasePostBean postBean = (BasePostBean) serializableExtra;
					String remark = postBean.getRemark();
					// An empty reason shows a message and sends nothing; the break leaves the
					// switch.
					if (TextUtils.isEmpty(remark)) {
						showEnsureDialog(null, null, "没有输入取消订单原因");
						break;
					}
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CANCEL, postBean);
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The label lets the checks inside the nested service-way switch leave the whole switch. A
		// plain break there would only leave the inner switch, and the plan would still be
		// submitted.
		click: switch (view.getId()) {
		case R.id.planVisitTime: // 时间对话框
			Intent intent0 = new Intent();
			intent0.setClass(ENG1MyOrderDetail2Activity.this,
					CalendarSelectActivity.class);
			intent0.putExtra("INTENT_DATA", "data");
			startActivityForResult(intent0, 1);
			break;
		case R.id.bottom0A: // 取消订单
			// Confirming asks the server with TYPE_ORDER_CANCEL_PARA whether a reason is needed.
			// onFinalResult then opens the reason screen or cancels directly.
			showComfirmDialog(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissInfoDialog();
					BasePostBean refuseInfo = new BasePostBean();
					refuseInfo.setOrderID(orderId);
					userInterface.requestHttp(
							ENG1MyOrderDetail2Activity.this, callBack, UserInterface.TYPE_ORDER_CANCEL_PARA,
							refuseInfo);
				}
			}, null, null, "你确定要取消定单吗？");
			break;
		case R.id.bottom0B: // 提交信息
			// Builds a fresh plan from the form instead of editing orderPlanBean. Only the fields
			// set below and the three ids are sent.
			DbXBOrderPlanBean newPlanBean = new DbXBOrderPlanBean();

			// 维修原因
			String reason = firstRepairReason.getText().toString();
			if (TextUtils.isEmpty(reason)) {
				showEnsureDialog(null, null, "请输入故障原因");
				break;
			} else {
				newPlanBean.setFirstRepairReason(reason);
			}
			// 维修方案
			String repairPlan = firstRepairPlan.getText().toString();
			if (TextUtils.isEmpty(repairPlan)) {
				showEnsureDialog(null, null, "请输入维修方案");
				break;
			} else {
				newPlanBean.setFirstRepairPlan(repairPlan);
			}
			// 服务性质或方式, 金额
			String money = null, planTime = null, serviceWay = null;
			// Way 1 needs a money amount and a visit time later than now. Way 2 sends only the
			// way, and with nothing checked all three values stay null.
			switch (firstServiceWay.getCheckedRadioButtonId()) {
			case R.id.firstServiceWay1: // 上门
				money = firstRepairMoney.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					showEnsureDialog(null, null, "请输入服务费金额");
					break click;
				}
				// The tag, not the text, holds the parseable time. initInfo() sets it from the
				// server value, and onActivityResult() sets it in the Constants.sdf form.
				Object tag = planVisitTime.getTag();
				planTime = null;
				if (tag != null) {
					planTime = (String) tag;
					planTime.trim();
				}
				if (!TextUtils.isEmpty(planTime)) {
					try {
						Calendar planTime0 = new GregorianCalendar();
						planTime0.setTime(Constants.sdf.parse(planTime));
						Calendar newDate = Calendar.getInstance();
						if (newDate.compareTo(planTime0) < 0) { // 没失效
						} else {
							showEnsureDialog(null, null, "上门时间必须大于当前时间");
							break click;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					showEnsureDialog(null, null, "请选择上门时间");
					break click;
				}
				serviceWay = "1";
				break;
			// Mail-in: money and visit time stay null even if their fields hold text.
			case R.id.firstServiceWay2: // 邮寄
				serviceWay = "2";
				break;
			default:
				money = null;
			}
			newPlanBean.setFirstRepairMoney(money);
			newPlanBean.setPlanVisitTime(planTime); // 已经规范化的
			newPlanBean.setFirstServiceWay(serviceWay);
			// 订单ID 和流程ID必须带着
			newPlanBean.setEngneerOrderID(engneerOrderID);
			// Each of the three ids came from the Intent or from the cache in initInfo().
			newPlanBean.setOrderID(orderId);
			newPlanBean.setPlanFirstID(planFirstID); // 防止丢失
			// On success the callback reloads through updateData(0).
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_PLANFIRST_ADD, newPlanBean);
			break;
		}
	}

	/**
	 * The order of calls matters. findViews() binds the views, init() needs slidLinearLayout and
	 * starts the load, and setActions() registers listeners before drawing the cached data.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.eng1activity_myorder_detail2);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
		// Registered before updateData() runs, so the setChecked() call in initInfo() reaches it
		// and sets the rows for the stored way.
		firstServiceWay
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) { // 改布局控制显示内容的范例
						// Way 1 (visit) swaps the check drawables and shows the money and
						// visit-time rows with their divider lines. Way 2 swaps the drawables back
						// and hides all four.
						Drawable toDrawable;
						switch (checkedId) {
						case R.id.firstServiceWay1: // 上门
							toDrawable = resources
									.getDrawable(R.drawable.check);
							firstServiceWay1.setCompoundDrawablesWithIntrinsicBounds(
									toDrawable, null, null, null);
							toDrawable = resources
									.getDrawable(R.drawable.nocheck);
							firstServiceWay2.setCompoundDrawablesWithIntrinsicBounds(
									toDrawable, null, null, null);
							firstRepairMoneyOut.setVisibility(View.VISIBLE);
							firstRepairMoneyLine.setVisibility(View.VISIBLE);
							planVisitTimeOut.setVisibility(View.VISIBLE);
							planVisitTimeLine.setVisibility(View.VISIBLE);
							break;
						case R.id.firstServiceWay2: // 邮寄
							toDrawable = resources
									.getDrawable(R.drawable.check);
							firstServiceWay2.setCompoundDrawablesWithIntrinsicBounds(
									toDrawable, null, null, null);
							toDrawable = resources
									.getDrawable(R.drawable.nocheck);
							firstServiceWay1.setCompoundDrawablesWithIntrinsicBounds(
									toDrawable, null, null, null);
							firstRepairMoneyOut.setVisibility(View.GONE);
							firstRepairMoneyLine.setVisibility(View.GONE);
							planVisitTimeOut.setVisibility(View.GONE);
							planVisitTimeLine.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
				});
		bottom0A.setOnClickListener(this);
		bottom0B.setOnClickListener(this);
		bottom1.setOnClickListener(this);
		planVisitTime.setOnClickListener(this);
		// Runs initInfo() right away. It shows whatever is cached under keyUpdate from an earlier
		// load, before the 154 request started in init() returns. A screen that init() closed
		// for want of an order id draws nothing.
		if (!isFinishing()) {
			updateData();
		}
	}

	/**
	 * 无参数时刷新界面内容; 一个参数时: 0 重新加载, 1 填写取消原因, 2 直接取消订单
	 */
	@Override
	public void updateData(Object... objects) {
		// A call with no arguments arrives as an empty array, not null, so it falls through to
		// initInfo(). Any count other than one does the same, and only an explicit null array does
		// nothing.
		if (objects != null) {
			if (objects.length == 1) {
				// The single argument must be an Integer. 0 reloads from the server, while 1 and 2
				// come from the TYPE_ORDER_CANCEL_PARA reply; any other number does nothing.
				switch ((Integer) objects[0]) {
				case 0:
					slidLinearLayout.startHeadTask();
					break;
				case 1:
					// Opens the reason screen with the order id preset. Its result comes back as
					// request code 2 in onActivityResult().
					BasePostBean refuseInfo = new BasePostBean();
					refuseInfo.setOrderID(orderId);
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", refuseInfo);
					intent.putExtra("INTENT_DATA1", "取消订单原因");
					intent.setClass(ENG1MyOrderDetail2Activity.this,
							XBZEntryCancelOrderActivity.class);
					startActivityForResult(intent, 2);
					break;
				case 2:
					// Cancels without a reason.
					BasePostBean refuseInfo1 = new BasePostBean();
					refuseInfo1.setOrderID(orderId);
					userInterface.requestHttp(
							ENG1MyOrderDetail2Activity.this, callBack, UserInterface.TYPE_ORDER_CANCEL,
							refuseInfo1);
					break;
				}
			} else {
				initInfo();
			}
		}
	}

	/**
	 * Receives every request this screen sends. onBackResult caches successful load replies in the
	 * database, and onFinalResult then acts on the screen. Both onFailure and onFinalResult clear
	 * the pull-down header once requestNum, kept by TokenCallBack, is no longer positive.
	 */
	class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean enginerBean, ISlideView slideView) {
			super(baseActivity, enginerBean);
			this.slideView = slideView;
			this.userDbManager = UserDbManager.instance(baseActivity);
			// The load requests TYPE_QUERY_ORDERDETAIL1 and TYPE_ORDER_PLAN_FIND are not in this list. Only cancel (TYPE_ORDER_CANCEL, TYPE_ORDER_CANCEL_PARA) and
			// submit (TYPE_ORDER_PLANFIRST_ADD) are.
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL);
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL_PARA);
			progressTypes.add(UserInterface.TYPE_ORDER_PLANFIRST_ADD);
		}

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);
		}

		/**
		 * Restarts and progress updates need no handling here.
		 */
		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onLoading(long count, long current, int requestType) {
		}

		@Override
		public void onFailure(Integer error, String desc, int requestType) {
			super.onFailure(error, desc, requestType);
			// Clamping to 0 stops a negative count from carrying into later requests. The header
			// is cleared only at that point.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader(); // 控件UI处理
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,
				DbXBEnginerBean enginerBean, Object data, int requestType) {
			// Only the two load types are stored, and delete-then-save leaves one entry per key. A
			// failed reply leaves the previous cache in place, so initInfo() keeps showing the
			// last good data.
			switch (requestType) {
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					String jsonGetString = BaseResponseBean.jsonGetString(
							(JSONObject) data, "order");
					// 存储得加上逻辑id
					userDbManager.deleteSimpleData(keyUpdate);
					userDbManager.saveSimpleData(keyUpdate, jsonGetString);
				}
				break;
			case UserInterface.TYPE_ORDER_PLAN_FIND:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					// 保存到数据库
					String jsonGetString = BaseResponseBean.jsonGetString(
							(JSONObject) data, "map");
					userDbManager.deleteSimpleData(keyPlan);
					userDbManager.saveSimpleData(keyPlan, jsonGetString);
				}
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object data,
				String text, int requestType, String localPath) {
			switch (requestType) {
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					// updateData() with no arguments redraws from the cache under keyUpdate.
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_PLAN_FIND:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_CANCEL:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					isFreshOrders=true; //通知上页刷新
					baseActivity.finish();
				} else {
					baseActivity.showEnsureDialog(null, null,
							baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_CANCEL_PARA:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					String jsonGetString = BaseResponseBean.jsonGetString(
							(JSONObject) data, "code");
					// Reply code "1" means a reason is required and opens the reason screen
					// through updateData(1). Any other value cancels at once through
					// updateData(2).
					if ("1".equals(jsonGetString)) { // 请用取消原因提交
						baseActivity.updateData(1);
					} else { // 请直接刷新页面
						baseActivity.updateData(2);
					}
				} else {
					baseActivity.showEnsureDialog(null, null,
							baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_PLANFIRST_ADD:
				if (data != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					isFreshOrders=true; //通知上页刷新
					baseActivity.updateData(0); // 刷新本界面的所有内容
				} else {
					baseActivity.showEnsureDialog(null, null,
							baseNetBean.getDesc());
				}
				break;
			}
			// Runs after every request type, whether it succeeded or not.
			if (requestNum <= 0) { // 仅仅停止最后一个
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader(); // 控件UI处理
				}
			}
		}
	}

}
