/*
 * Form where an engineer enters the shipment of an order: the courier company and the tracking
 * number, plus an optional remark. init needs the order code and the engineer order ID from the
 * intent, and closes with a message if either is empty. Otherwise it requests the courier company
 * list, which the callback caches under the static key. Tapping the company field reads that cache
 * and opens a pick list, or asks for the list again if nothing is cached. Tapping the bottom
 * button checks the input, asks for confirmation, and then submits it.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBDeliverCompanyBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;

/**
 * 填写物流信息
 */
public class ENG1MyOrderSetLogisticsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static so the callback can reach it without a cast. The key is built with a null second
	 * part, so every order shares one cached company list.
	 */
	static String keyUpdate;
	private String orderCode;
	private String orderID;

	private String engneerOrderID;
	UserInterface userInterface;
	private DbXBEnginerBean userBean;
	private UserDbManager userDbManager;

	ENG1MyOrderSetLogisticsActivityReturnCallBack callBack = null;

	ArrayList<BaseResponseBean> listBeans;

	private TextView orderCodeTxt;

	private TextView createTime;
	private DbXBOrderBean orderBean;

	private TextView deliveryNum;
	private TextView queryRemark;
	/**
	 * Its tag holds the record ID of the chosen company. The submit step reads that tag, not the
	 * displayed name.
	 */
	TextView deliveryCompany;

	private View keyBottom;
	private View checkKD;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.key_bottom);
		checkKD = findViewById(R.id.company_name);

		orderCodeTxt = (TextView) findViewById(R.id.orderCodeTxt);
		createTime = (TextView) findViewById(R.id.create_time);
		deliveryNum = (TextView) findViewById(R.id.deliveryNum);
		deliveryCompany = (TextView) findViewById(R.id.deliveryCompany);
		queryRemark = (TextView) findViewById(R.id.queryRemark);
	}

	@Override
	public void init(Bundle save) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.act_eng_logistics_set);

		Intent intent = getIntent();
		orderCode = intent.getStringExtra("INTENT_DATA");
		orderID = intent.getStringExtra("INTENT_DATA1");
		engneerOrderID = intent.getStringExtra("INTENT_DATA2");
		orderBean = (DbXBOrderBean) intent.getSerializableExtra("INTENT_DATA3");

		// Falls back to an empty bean so the order code and create time lines below have an object
		// to read from.
		if (null == orderBean) {
			orderBean = new DbXBOrderBean();
		}
		if (TextUtils.isEmpty(engneerOrderID)
				|| TextUtils.isEmpty(orderCode)) {
			finish();
			// finish does not end this method, so the message is still shown.
			showMgs("\u8bf7\u5237\u65b0\u540e\u518d\u8bd5");
		} else {
			userInterface = new UserInterface();

			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_KUAIDILIST,
					null);
			callBack = new ENG1MyOrderSetLogisticsActivityReturnCallBack(this,
					userBean, null);
			// The company list is fetched right away so that it is usually cached by the time the
			// user taps the company field.
			userInterface.requestHttp(
					this, callBack,
					UserInterface.TYPE_QUERY_KUAIDILIST);
			orderCodeTxt.setText(orderBean.getOrderCode());
			// Converts the server's full timestamp into a shorter month, day, hour and minute form
			// for display.
			String formatDate = ToolOfString.getDateStr(
					orderBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss",
					"MM\u6708dd\u65e5 HH:mm");
			createTime.setText(formatDate);
		}
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		checkKD.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_my_order_set_logistics_act);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.key_bottom:
			DbXBOrderPlanBean updateBean = new DbXBOrderPlanBean();
			String nuStr = deliveryNum.getText().toString().trim();
			if (!TextUtils.isEmpty(nuStr)) {
				updateBean.setDeliveryNum(nuStr);
			} else {
				showEnsureDialog(null, null, "\u8bf7\u8f93\u5165\u7269\u6d41\u5355\u53f7");
				// break leaves the switch, so nothing is sent until a tracking number is entered.
				break;
			}
			// The tag is only ever set by the company pick dialog, so it stays empty until the
			// user picks a company.
			String companyId = (String) deliveryCompany.getTag();
			if (!TextUtils.isEmpty(companyId)) {
				updateBean.setDeliveryCompany(companyId);
			} else {
				showEnsureDialog(null, null, "\u8bf7\u8f93\u5165\u7269\u6d41\u516c\u53f8");
				break;
			}
			// The remark is optional and may be sent empty.
			updateBean.setQueryRemark(queryRemark.getText().toString().trim());
			updateBean.setOrderID(orderID);
			updateBean.setOrderCode(orderCode);
			updateBean.setEngneerOrderID(engneerOrderID);
			// The request is sent only when the confirm button of the dialog is pressed.
			showComfirmDialog(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userInterface.requestHttp(ENG1MyOrderSetLogisticsActivity.this,
							callBack,
							UserInterface.TYPE_PLAN_ADD_DELIVERY, updateBean);
				}
			}, null, null,
					"\u7269\u6d41\u4fe1\u606f\u63d0\u4ea4\u540e\u5c06\u65e0\u6cd5\u4fee\u6539\uff0c\u8bf7\u6838\u5bf9\u7269\u6d41\u5355\u53f7\u3002\u5982\u9700\u4fee\u6539\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01",
					"\u53d6\u6d88", "\u63d0\u4ea4");
			break;
		case R.id.company_name:
			String result = userDbManager
					.querySimpleData(ENG1MyOrderSetLogisticsActivity.keyUpdate);
			listBeans = BaseResponseBean
					.gsonToBeans(
							new TypeToken<ArrayList<DbXBDeliverCompanyBean>>() {
							}.getType(), result, null);

			// An empty or unparsed cache triggers a new request, and this tap opens no dialog.
			if (listBeans == null || listBeans.size() <= 0) {
				userInterface.requestHttp(this, callBack,
						UserInterface.TYPE_QUERY_KUAIDILIST);
			} else {
				showCheckListDialog(listBeans,
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								dismissInfoDialog();
								// The position indexes listBeans, the same list the dialog was
								// built from.
								DbXBDeliverCompanyBean bean = (DbXBDeliverCompanyBean) listBeans
										.get(position);
								deliveryCompany.setText(bean.getCompanyName());
								deliveryCompany.setTag(bean.getRecordID());
							}
						});
			}
			break;
		}
	}

	@Override
	public void updateData(Object... objects) {
		super.updateData(objects);

	}

}
