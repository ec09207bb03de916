/*
 * Shows the shipment tracking of one delivery, identified by an ID passed in the launching intent.
 * The activity closes at once when that ID is empty. Otherwise, pulling the list header sends a
 * delivery query, and the callback saves the reply JSON under a cache key built for that delivery.
 * updateData then parses whatever is cached under that key into the company, tracking number,
 * phone and route-entry list. onCreate fixes the order findViews, init, setActions, so views exist
 * before init touches the list and init has built the key and callback before any request.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBDeliveryBean;
import com.wp.common.database.beans.DbXBDeliveryDetailBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BMyOrderLogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 物流信息
 */
public class ENG1MyOrderDetailLogistics extends BaseActivity implements View.OnClickListener {
	/**
	 * Package-private because the callback reads it, after casting its activity, to know where to
	 * store the reply.
	 */
	String keyUpdateDeliver;

	SlidListView listView;
	private BMyOrderLogisticsAdapter logisticsAdapter;
	/**
	 * updateData replaces this with the parsed bean's list, so the adapter must be handed the new
	 * reference each time.
	 */
	private List<String> listBeans = new ArrayList<>();

	private TextView partName, companyName, deliveryNum, phoneNumber;

	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;

	/**
	 * Starts as an empty bean so updateData can call its getters before anything has been cached.
	 */
	private DbXBDeliveryDetailBean delivery = new DbXBDeliveryDetailBean();

	String deliveryId;
	private String partNameStr;

	UserInterface userInterface;
	ENG1MyOrderDetailLogisticsReturnCallBack callBack = null;

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.listView);
		
		partName = (TextView) findViewById(R.id.partName);
		companyName = (TextView) findViewById(R.id.companyName);
		deliveryNum = (TextView) findViewById(R.id.deliveryNum);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void init(Bundle save) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.act_eng_my_order_detail_addr);

		Intent intent = getIntent();
		deliveryId = intent.getStringExtra("INTENT_DATA");
		partNameStr = intent.getStringExtra("INTENT_DATA1");
		
		// On this path every network and database field stays null, which is why setActions checks
		// userInterface first.
		if (TextUtils.isEmpty(deliveryId)) {
			finish();
		} else {
			userInterface = new UserInterface();

			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			// The cache key is built from request code 140 plus the delivery ID, so each
			// delivery's logistics data is cached under its own entry. The callback writes to the
			// same entry.
			keyUpdateDeliver = UserInterface.getInterfaceKey(
					UserInterface.TYPE_QUERY_DELIVERY, deliveryId);
			callBack = new ENG1MyOrderDetailLogisticsReturnCallBack(this,
					userBean, listView);

			logisticsAdapter = new BMyOrderLogisticsAdapter(this);
			logisticsAdapter.setData(listBeans);
			listView.setAdapter(logisticsAdapter);
			listView.setFootSwitch(false);
		}
	}

	@Override
	public void setActions() {
		// nothing is set up when init() closed the activity
		if (userInterface == null) {
			return;
		}
		listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {

			@Override
			public void onStartHeadTask() {
				// The request body carries only the delivery ID, sent as the record ID.
				BasePostBean basePost = new BasePostBean();
				basePost.setRecordID(deliveryId);
				userInterface.requestHttp(ENG1MyOrderDetailLogistics.this,
						callBack, UserInterface.TYPE_QUERY_DELIVERY, basePost);
			}

			@Override
			public void onStartFootTask() {
				// There is no paging here, so a footer pull only resets the footer.
				listView.clearFooter();
			}
		});
		listView.startHeadTask();
		// Fills the screen from the cache right away, so data from an earlier visit shows before
		// the new reply arrives.
		updateData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_my_order_detail_logistics_act);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	public void updateData(Object... objects) {
		String json = userDbManager.querySimpleData(keyUpdateDeliver);
		DbXBDeliveryBean deliveryBean = (DbXBDeliveryBean) new DbXBDeliveryBean().gsonToBean(json);
		if (null != deliveryBean) {
			listBeans = deliveryBean.getContentList();
			delivery = deliveryBean.getDelivery();
		} else {
			// When nothing parses, delivery keeps its last value, so the header fields keep their
			// previous text.
			listBeans.clear();
		}
		
		partName.setText(partNameStr);
		companyName.setText(delivery.getCompanyName());
		deliveryNum.setText(delivery.getDeliveryNum());
		phoneNumber.setText(delivery.getPhoneNumber());
		logisticsAdapter.setData(listBeans);
	}
}
