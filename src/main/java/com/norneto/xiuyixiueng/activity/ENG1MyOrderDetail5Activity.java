/*
 * Shows one order's details, its second repair plan and its latest delivery entry, first from
 * cached JSON and then refreshed over the network, and lets the matching engineer cancel the order
 * or move its status from 10 to 11, 11 to 12, or 12 to 14. init reads the order id, resets the
 * shared static keys and ids and calls updateData(0), which starts a head task; setActions then
 * calls updateData() with no arguments, which reaches initInfo and draws the cached data. Replies
 * land in the static ReturnCallBack: onBackResult rewrites the cached order, plan and delivery
 * JSON and the static deliveryId, while onFinalResult chains the next step through updateData. So
 * a detail reply asks for the delivery, and a delivery reply redraws the screen. The static fields
 * are the state the activity and the callback share.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBDeliveryBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;

import org.json.JSONObject;

import java.io.Serializable;

public class ENG1MyOrderDetail5Activity extends BaseActivity implements OnClickListener{
	
	SlidLinearLayout slidLinearLayout;
	/**
	 * Built in init only when an order id is present; every request sent from this screen reports
	 * back through it.
	 */
	ReturnCallBack callBack = null;
	UserInterface userInterface;
	
	private TextView errorText;
	private TextView handRepairMoney;
	private TextView secondRepairReason;
	private TextView secondRepairPlan;
	private RadioGroup secondServiceWay;
	
	//底部 bottom2 可提醒
	private View bottom;
	private View bottom0;
	private View bottom1;
	private TextView bottom2;
	private View bottomA;
	private View bottomB;
	private View bottom0A;
	private View bottom0B;
	private View bottom1A;
	private View bottom1B;
	
	private View hideA1;
	private View hideA2;
	
	private View error;
	private View deliverNewId;
	private View newDeliveryOut;
	private TextView deliverInfo;
	private TextView deliverDate;
	
	
	private TextView orderID;
	private TextView createTime;
	
	private TextView name;
	private TextView hospName;
	private TextView contacts;
	private TextView remark;
	
	private SyncBitmap syncBitmap;
	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	private DbXBOrderBean orderBean;
	/**
	 * Taken from the order's engineer sub-order in initInfo and replaced by an empty bean when
	 * absent, so the getters later in initInfo never run on null.
	 */
	private DbXBOrderPlanBean orderPlanBean;
	
	/**
	 * Part names from the plan, passed on to the logistics screen together with deliveryId.
	 */
	private String partNameStr;
	
	/**
	 * These are static so the static ReturnCallBack can read and write them by class name; they
	 * outlive this instance and keep the last order's values until init resets them.
	 */
	static String keyPlan;
	static String keyUpdate;
	static String keyUpdateDeliver;
	static String engneerOrderID;
	static String orderId;
	static String deliveryId;
	
	
	RadioButton secondServiceWay1;
	RadioButton secondServiceWay2;
	Resources resources;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the cancel-reason screen opened from updateData(101). Result 11
		// refreshes the header; result 10 carries the filled BasePostBean under INTENT_DATA and
		// sends the cancel with its remark, but a blank remark only shows a prompt and sends
		// nothing.
		switch (requestCode) {
		case 2:
			if(resultCode==11){
				slidLinearLayout.startHeadTask();
			}else if(resultCode==10){
				Serializable serializableExtra = data.getSerializableExtra("INTENT_DATA");
				if(serializableExtra!=null){
					BasePostBean basePostbean = (BasePostBean) serializableExtra;
					if(TextUtils.isEmpty(basePostbean.getRemark())){
						showEnsureDialog(null, null, "没有输入取消订单原因");
					}else{
						userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CANCEL, basePostbean);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void initInfo(){
		userDbManager = UserDbManager.instance(this);
		// Reads the order JSON cached under keyUpdate, which the detail reply rewrites in
		// onBackResult.
		orderBean = userDbManager.queryOrderSimple(keyUpdate);
		
		DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
		if(engneerOrder != null){
			orderPlanBean = engneerOrder.getPlanSecond();
			// Ids from the intent or an earlier reply win; the cached sub-order only fills those
			// still empty.
			if(TextUtils.isEmpty(orderId)){
				orderId = engneerOrder.getOrderID();
			}
			if(TextUtils.isEmpty(engneerOrderID)){
				engneerOrderID = engneerOrder.getEngneerOrderID();
			}
			if(TextUtils.isEmpty(deliveryId)){
				deliveryId = engneerOrder.getNewDeliveryId();
			}
		}
		if(orderPlanBean==null){
			orderPlanBean = new DbXBOrderPlanBean();
		}
		partNameStr = orderPlanBean.getPartsName();
		
		// The delivery key is rebuilt from the current deliveryId so it matches the key the
		// delivery reply saved under.
		keyUpdateDeliver = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_DELIVERY, deliveryId);
		String deliveryJson = userDbManager.querySimpleData(keyUpdateDeliver);
		// When gsonToBean gives null, both delivery rows are cleared.
		DbXBDeliveryBean deliveryBean = (DbXBDeliveryBean) new DbXBDeliveryBean().gsonToBean(deliveryJson);
		if(deliveryBean!=null){
			String latestInfo = deliveryBean.getLatestInfo();
			// matchDateString pulls a date out of the latest entry; that date plus a colon is then
			// stripped, so the info row shows only the text and the date row only the date.
			String matcher = ToolOfString.matchDateString(latestInfo);
			String replaceFirst = null;
			// replaceFirst reads its first argument as a regular expression. Any exception, such
			// as latestInfo being null, leaves replaceFirst null and the info row empty.
			try {
				replaceFirst = latestInfo.replaceFirst(matcher+":", "");
			} catch (Exception e) {
			}
			deliverInfo.setText(replaceFirst);
			deliverDate.setText(matcher);
		}else{
			deliverInfo.setText(null);
			deliverDate.setText(null);
		}
		
		// Reason and plan are shown read-only.
		secondRepairReason.setEnabled(false);
		secondRepairPlan.setEnabled(false);
		
		error.setVisibility(View.GONE);
		errorText.setText(orderPlanBean.getSecondExamineReason());
		secondRepairReason.setText(orderPlanBean.getSecondRepairReason());
		secondRepairPlan.setText(orderPlanBean.getSecondRepairPlan());
		
		// Service way "2" checks the second radio button and shows the money rows with the
		// hand-repair amount; otherwise the first button is checked and the rows show the parts
		// amount only when flat offer status is "2". Each check() fires the listener from
		// setActions, which redraws the icons.
		if("2".equals(orderPlanBean.getSecondServiceWay())){
			secondServiceWay.check(R.id.eng_order_detail_1_7);
			hideA2.setVisibility(View.VISIBLE);
			hideA1.setVisibility(View.VISIBLE);
			handRepairMoney.setText(orderPlanBean.getHandRepairMoney());
		}else{
			if("2".equals(orderPlanBean.getFlatOfferStatus())){
				hideA2.setVisibility(View.VISIBLE);
				hideA1.setVisibility(View.VISIBLE);
				handRepairMoney.setText(orderPlanBean.getPartsMoney());
			}else{
				hideA2.setVisibility(View.GONE);
				hideA1.setVisibility(View.GONE);
			}
			secondServiceWay.check(R.id.eng_order_detail_1_6);
		}
		
		
		//选择查询物流
		if(!TextUtils.isEmpty(deliveryId)){
			deliverNewId.setVisibility(View.VISIBLE);
			newDeliveryOut.setVisibility(View.VISIBLE);
		}else{
			deliverNewId.setVisibility(View.GONE);
			newDeliveryOut.setVisibility(View.GONE);
		}
		
		name.setText(orderBean.getName());
		contacts.setText(orderBean.getContacts());
		remark.setText(orderBean.getRemark());
		orderID.setText(orderBean.getOrderCode());
		hospName.setText(orderBean.getHospitalNameFinal());
		// Converts the server time to month, day, hours and minutes, dropping the year and
		// seconds.
		String time = ToolOfString.getDateStr(orderBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
		createTime.setText(time);
		
		String engineerid = orderBean.getEngineerid();
		
		System.out.println("enginerId-->"  + engineerid);
		
		//底部处理
		if(TextUtils.isEmpty(engineerid) || engineerid.equals(""+userBean.getEngineerid())){
			Integer orderStatus = orderBean.getOrderStatus();
			System.out.println("orderStatus-->"  + orderStatus);
			// Status null shows no bar, 9 shows the waiting text, and 10, 11 and 12 show bottom,
			// bottom0 and bottom1. onClick maps the 1_5 buttons to status 11, the 1_2 buttons to
			// 12 and the 1_3 buttons to 14, matching the bars found under the same id prefixes.
			if(orderStatus == null){
				bottom.setVisibility(View.GONE);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			}else if(orderStatus == 9){//待医院收货
				bottom.setVisibility(View.GONE);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.VISIBLE);
				bottom2.setText("等待医院收货");
			}else if(orderStatus == 10){
				bottom.setVisibility(View.VISIBLE);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			}else if(orderStatus == 11){
				bottom.setVisibility(View.GONE);
				bottom0.setVisibility(View.VISIBLE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			}else if(orderStatus == 12){
				bottom.setVisibility(View.GONE);
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
			}else{//其他状态界面自动跳转
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				ManagerOfOrder.selectActivityAuto(this, orderBean, true);
			}
		}else{//订单不属于当前工程师
			bottom.setVisibility(View.GONE);
			bottom0.setVisibility(View.GONE);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eng_order_detail_1_2_B01:
		case R.id.eng_order_detail_1_3_B21:
		case R.id.eng_order_detail_1_5_B1:
			// Cancelling takes two requests: after the confirm dialog, TYPE_ORDER_CANCEL_PARA asks
			// the server first, and its reply picks updateData(101) or updateData(102).
			showComfirmDialog(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BasePostBean basePostbean = new BasePostBean();
					basePostbean.setOrderID(orderId);
					userInterface.requestHttp(ENG1MyOrderDetail5Activity.this, callBack, UserInterface.TYPE_ORDER_CANCEL_PARA, basePostbean);
				}
			}, null,null,"你确定要取消定单吗？");
			break;
		case R.id.eng_order_detail_1_2_B02:
			// From the status-11 bar, requests status 12; on success the callback refreshes
			// through updateData(0).
			BasePostBean basePostbean0 = new BasePostBean();
			basePostbean0.setOrderID(orderId);
			basePostbean0.setPhone(orderBean.getPhone());
			basePostbean0.setOrderStatus("12");
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CHANGESTATUS, basePostbean0);
			break;
		case R.id.eng_order_detail_1_00:
			//点击后直接跳转
			Intent intent = new Intent();
			// Only opens the logistics screen with the delivery id and part names; nothing is sent
			// to the server here.
			intent.setClass(this, ENG1MyOrderDetailLogistics.class);
			intent.putExtra("INTENT_DATA", deliveryId);
			intent.putExtra("INTENT_DATA1", partNameStr);
			startActivity(intent);
			break;
		case R.id.eng_order_detail_1_3_B22:
			// From the status-12 bar, requests status 14.
			BasePostBean basePostbean2 = new BasePostBean();
			basePostbean2.setOrderID(orderId);
			basePostbean2.setPhone(orderBean.getPhone());
			basePostbean2.setOrderStatus("14");
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CHANGESTATUS, basePostbean2);
			break;
		case R.id.eng_order_detail_1_5_B2:
			// From the status-10 bar, requests status 11.
			BasePostBean basePostbean1 = new BasePostBean();
			basePostbean1.setOrderID(orderId);
			basePostbean1.setPhone(orderBean.getPhone());
			basePostbean1.setOrderStatus("11");
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CHANGESTATUS, basePostbean1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		// The order matters: findViews fills the fields that init and setActions use, and init may
		// finish the screen, which setActions checks before drawing.
		setContentView(R.layout.eng_order_detail_1);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slid_linear_layout);
		
		bottom = findViewById(R.id.eng_order_detail_1_5_B);
		bottom0 = findViewById(R.id.eng_order_detail_1_2_B0);
		bottom1 = findViewById(R.id.eng_order_detail_1_3_B2);
		bottom2 = (TextView) findViewById(R.id.eng_order_detail_1_6_B2);
		
		bottomA = findViewById(R.id.eng_order_detail_1_5_B1);
		bottomB = findViewById(R.id.eng_order_detail_1_5_B2);
		bottom0A = findViewById(R.id.eng_order_detail_1_2_B01);
		bottom0B = findViewById(R.id.eng_order_detail_1_2_B02);
		bottom1A = findViewById(R.id.eng_order_detail_1_3_B21);
		bottom1B = findViewById(R.id.eng_order_detail_1_3_B22);
		
		hideA1 = findViewById(R.id.eng_order_detail_1_7_b);
		hideA2 = findViewById(R.id.eng_order_detail_1_6_b);
		
		error = findViewById(R.id.eng_order_detail_1_8);
		errorText = (TextView) findViewById(R.id.eng_order_detail_1_9);
		
		deliverNewId = findViewById(R.id.eng_order_detail_1_00);
		newDeliveryOut = findViewById(R.id.eng_order_detail_1_01);
		deliverInfo = (TextView) findViewById(R.id.eng_order_detail_1_01_name);
		deliverDate = (TextView) findViewById(R.id.eng_order_detail_1_01_time);
		
		orderID = (TextView) findViewById(R.id.eng_order_detail_1_text_1_2);
		createTime = (TextView) findViewById(R.id.eng_order_detail_cancel);
		name = (TextView) findViewById(R.id.eng_order_detail_1_text_2_1);
		hospName = (TextView) findViewById(R.id.eng_order_detail_1_text_3_1);
		contacts = (TextView) findViewById(R.id.eng_order_detail_1_text_4_1);
		remark = (TextView) findViewById(R.id.eng_order_detail_1_text_1_1);
		handRepairMoney = (TextView) findViewById(R.id.eng_order_detail_1_7_a);
		secondRepairReason = (TextView) findViewById(R.id.eng_order_detail_1_4_a);
		secondRepairPlan = (TextView) findViewById(R.id.eng_order_detail_1_5_a);
		
		secondServiceWay = (RadioGroup) findViewById(R.id.eng_order_detail_1_6_a1);
		secondServiceWay1 = (RadioButton) findViewById(R.id.eng_order_detail_1_6);
		secondServiceWay2 = (RadioButton) findViewById(R.id.eng_order_detail_1_7);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.hospital_order_details);
		resources = getResources();
		
		Intent intent = getIntent();
		// Without an order id the screen closes, and none of the helpers below are created.
		orderId = intent.getStringExtra("INTENT_DATA");
		engneerOrderID = intent.getStringExtra("INTENT_DATA2");
		
		if(TextUtils.isEmpty(orderId)){
			finish();
		}else{
			syncBitmap = SyncBitmap.create(this);
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			
			// deliveryId is static: it is cleared for this order, and initInfo and the callback fill it.
			deliveryId = null;
			keyUpdateDeliver = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_DELIVERY, deliveryId);
			// getInterfaceKey builds each cache key from the request type and the order id, so
			// every order gets its own entries.
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL, orderId);
			keyPlan = UserInterface.getInterfaceKey(UserInterface.TYPE_ORDER_PLAN_FIND_SECOND, orderId);
			
			// Needs slidLinearLayout from findViews, because the callback clears its header when
			// requests end.
			callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
			
			// Head tasks take one Integer: 0, or anything that is not a single value, reloads the
			// order detail; 1 reloads the delivery by deliveryId; 2 does nothing; any other number
			// just clears the header. For example, updateData(1) after a detail reply passes [1]
			// to startHeadTask.
			slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
				
				private void defRequest(){
					BasePostBean basePostbean1 = new BasePostBean();
					basePostbean1.setOrderID(orderId);
					userInterface.requestHttp(ENG1MyOrderDetail5Activity.this, callBack, UserInterface.TYPE_QUERY_ORDERDETAIL1, basePostbean1);
				}
				
				@Override
				public void onStartHeadTask(Object... startParam) {
					if(startParam!=null ){
						if(1 == startParam.length){
							switch ((Integer) startParam[0]) {
							case 0:
								defRequest();
								break;
							case 1:
								BasePostBean basePostbean = new BasePostBean();
								basePostbean.setRecordID(deliveryId);
								userInterface.requestHttp(ENG1MyOrderDetail5Activity.this, callBack, UserInterface.TYPE_QUERY_DELIVERY, basePostbean);//物流更新
								break;
							case 2:
								break;
							default:
								slidLinearLayout.clearHeader();
								break;
							}
						}else{
							defRequest();
						}
					}else{
						defRequest();
					}
				}
			});
			
			// Takes the default path in updateData, handing [0] to startHeadTask to fetch the
			// order detail.
			updateData(0);
		}
	}

	@Override
	public void setActions() {
		// Keeps the choose icon on the checked button and the unchoose icon on the other.
		secondServiceWay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.eng_order_detail_1_6:
					Drawable drawable02 = resources.getDrawable(R.drawable.icon_choose);
					secondServiceWay1.setCompoundDrawablesWithIntrinsicBounds(drawable02, null, null, null);
					Drawable drawable01 = resources.getDrawable(R.drawable.icon_unchoose);
					secondServiceWay2.setCompoundDrawablesWithIntrinsicBounds(drawable01, null, null, null);
					break;
				case R.id.eng_order_detail_1_7:
					Drawable drawable0 = resources.getDrawable(R.drawable.icon_choose);
					secondServiceWay2.setCompoundDrawablesWithIntrinsicBounds(drawable0, null, null, null);
					Drawable drawable = resources.getDrawable(R.drawable.icon_unchoose);
					secondServiceWay1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					break;
				default:
					break;
				}
			}
		});
		
		// All these views share onClick, which branches on the view id.
		deliverNewId.setOnClickListener(this);
		bottomA.setOnClickListener(this);
		bottomB.setOnClickListener(this);
		bottom0A.setOnClickListener(this);
		bottom0B.setOnClickListener(this);
		bottom1A.setOnClickListener(this);
		bottom1B.setOnClickListener(this);
		
		// This must stay after the RadioGroup listener is set, because initInfo calls check(), and
		// only then are the choose and unchoose icons drawn for the first selection. It shows the
		// cached order before the network answers; a screen that init closed for want of an
		// order id draws nothing.
		if(!isFinishing()){
			updateData();
		}
	}

	@Override
	public void updateData(Object... os) {
		if(os!=null){
			if(1 == os.length){
				switch((Integer) os[0]){
				case 101:
					BasePostBean basePostbean = new BasePostBean();
					basePostbean.setOrderID(orderId);
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", basePostbean);
					intent.putExtra("INTENT_DATA1", "取消订单原因");
					intent.setClass(this, XBZEntryCancelOrderActivity.class);
					// Request code 2 routes the result to onActivityResult.
					startActivityForResult(intent, 2);
					break;
				case 102:
					BasePostBean basePostbean1 = new BasePostBean();
					basePostbean1.setOrderID(orderId);
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CANCEL, basePostbean1);
					break;
				default:
					slidLinearLayout.startHeadTask(os);
					break;
				}
			}else{
				initInfo();
			}
			
		}
	}
	
	/**
	 * Static, so it holds no hidden reference to the activity; it reaches the screen through
	 * baseActivity and the shared static fields.
	 */
	static class ReturnCallBack extends TokenCallBack{
		
		private ISlideView slideView;
		private UserDbManager userDbManager;
		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			// Only the user-triggered requests (TYPE_ORDER_CHANGESTATUS, TYPE_ORDER_CANCEL, TYPE_ORDER_CANCEL_PARA) are listed. The refresh requests
			// TYPE_ORDER_PLAN_FIND_SECOND, TYPE_QUERY_DELIVERY and TYPE_QUERY_ORDERDETAIL1 are not.
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL);
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL_PARA);
			progressTypes.add(UserInterface.TYPE_ORDER_CHANGESTATUS);
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean userBean, Object returnObject, int requestCode) {
			switch (requestCode) {
			case UserInterface.TYPE_ORDER_PLAN_FIND_SECOND:
				if(returnObject!=null){
					if(baseNetBean.getResultCode() == 0){
						String map = BaseResponseBean.jsonGetString((JSONObject)returnObject, "map");
						userDbManager.deleteSimpleData(ENG1MyOrderDetail5Activity.keyPlan);
						userDbManager.saveSimpleData(ENG1MyOrderDetail5Activity.keyPlan, map);
						DbXBOrderPlanBean queryOrderPlanSimple = userDbManager.queryOrderPlanSimple(ENG1MyOrderDetail5Activity.keyPlan);
						// A delivery id already known is kept; the plan's record id only fills an
						// empty one.
						if(TextUtils.isEmpty(ENG1MyOrderDetail5Activity.deliveryId)){
							ENG1MyOrderDetail5Activity.deliveryId = queryOrderPlanSimple.getRecordID();//关联订单物流
						}
						ENG1MyOrderDetail5Activity.keyUpdateDeliver = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_DELIVERY, ENG1MyOrderDetail5Activity.deliveryId);//由于物流更新了，所以要更新查询他的key
					}
				}
				break;
			case UserInterface.TYPE_QUERY_DELIVERY:
				if(returnObject!=null){
					if(baseNetBean.getResultCode() == 0){
						String jsonObj = returnObject.toString();
						//更新物流
						userDbManager.deleteSimpleData(UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_DELIVERY, ENG1MyOrderDetail5Activity.deliveryId));
						userDbManager.saveSimpleData(UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_DELIVERY, ENG1MyOrderDetail5Activity.deliveryId), jsonObj);
					}
				}
				break;
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if(returnObject!=null){
					if (baseNetBean.getResultCode() == 0) {
						String map = BaseResponseBean.jsonGetString((JSONObject)returnObject, "order");
						//更新订单
						userDbManager.deleteSimpleData(ENG1MyOrderDetail5Activity.keyUpdate);
						userDbManager.saveSimpleData(ENG1MyOrderDetail5Activity.keyUpdate, map);
						DbXBOrderBean orderBean = userDbManager.queryOrderSimple(ENG1MyOrderDetail5Activity.keyUpdate);
						if(orderBean!=null){
							DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
							if(engneerOrder!=null){
								DbXBOrderPlanBean planSecond = engneerOrder.getPlanSecond();
								if(planSecond!=null){
									// Unlike the plan reply, this overwrites deliveryId whenever a
									// second plan exists, so the delivery query that follows uses
									// the record id from this reply.
									ENG1MyOrderDetail5Activity.deliveryId = planSecond.getRecordID();
								}
								if(TextUtils.isEmpty(ENG1MyOrderDetail5Activity.engneerOrderID)){
									ENG1MyOrderDetail5Activity.engneerOrderID = engneerOrder.getEngneerOrderID();
								}
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object returnObject, String resultString, int requestCode, String localPath) {
			switch (requestCode) {
			case UserInterface.TYPE_ORDER_CHANGESTATUS:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					ENG1MyOrderDetail5Activity.isFreshOrders = true;
					baseActivity.updateData(0);
				}else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_CANCEL:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					ENG1MyOrderDetail5Activity.isFreshOrders = true;
					baseActivity.finish();
				}else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_PLAN_FIND_SECOND:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					baseActivity.updateData(2);
				}else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_QUERY_DELIVERY:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					baseActivity.updateData();
				}else {
					baseActivity.updateData();
				}
				break;
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					baseActivity.updateData(1);
				}else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_ORDER_CANCEL_PARA:
				if(returnObject!=null && baseNetBean.getResultCode() == 0){
					//是否返回提示用户
					String jsonGetString = BaseResponseBean.jsonGetString((JSONObject) returnObject,"code");
					// Code "1" leads to updateData(101), which opens the reason screen; any other
					// code leads to updateData(102), which cancels without a reason.
					if("1".equals(jsonGetString)){
						baseActivity.updateData(101);
					}else{
						baseActivity.updateData(102);
					}
				}else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			default:
				break;
			}
			// requestNum is inherited from TokenCallBack; once it is zero or below, it is pinned
			// at 0 and the slide header is cleared.
			if (requestNum <=0 ) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
		@Override
		public void onLoading(long total, long current, int requestCode) {
		}
		@Override
		public void onStart(int requstCode) {
			super.onStart(requstCode);
		}
		@Override
		public void onRestart(int requstCode) {
		}
		
		@Override
		public void onFailure(Integer baseResultCode, String msg, int requestCode) {
			super.onFailure(baseResultCode, msg, requestCode);
			switch (requestCode) {
			case UserInterface.TYPE_QUERY_DELIVERY:
				baseActivity.updateData();
				break;
			default:
				baseActivity.updateData();
				break;
			}
			// Same header cleanup as at the end of onFinalResult.
			if (requestNum <=0 ) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}
	
}
