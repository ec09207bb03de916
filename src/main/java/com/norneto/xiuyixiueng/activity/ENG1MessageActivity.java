/*
 * Lists four fixed message categories, notify, action, account and kuaidi, built in memory in that
 * order and handed to BMessageAdapter. The pull header and footer are switched off, and the task
 * listener clears either indicator at once if a task still starts, so nothing is loaded from
 * elsewhere.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbMoreMessageBean.MessageType;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ENG1MessageActivity extends BaseActivity implements OnClickListener{
	
	private BMessageAdapter messageAdapter;
	
	SlidListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_b_message);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.listView);
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_more_message);
		
		List<DbMoreMessageBean> dbMoreMessageBeans = new ArrayList<DbMoreMessageBean>();
		
		// Each bean gets only a message type here; its other fields keep whatever the bean's
		// constructor gives them.
		DbMoreMessageBean dbMoreMessageBean = new DbMoreMessageBean();
		dbMoreMessageBean.setMessageType(MessageType.type_notify);
		DbMoreMessageBean dbMoreMessageBean2 = new DbMoreMessageBean();
		dbMoreMessageBean2.setMessageType(MessageType.type_action);
		DbMoreMessageBean dbMoreMessageBean3 = new DbMoreMessageBean();
		dbMoreMessageBean3.setMessageType(MessageType.type_account);
		DbMoreMessageBean dbMoreMessageBean4 = new DbMoreMessageBean();
		dbMoreMessageBean4.setMessageType(MessageType.type_kuaidi);
		
		dbMoreMessageBeans.add(dbMoreMessageBean);
		dbMoreMessageBeans.add(dbMoreMessageBean2);
		dbMoreMessageBeans.add(dbMoreMessageBean3);
		dbMoreMessageBeans.add(dbMoreMessageBean4);
		
		messageAdapter = new BMessageAdapter(this);
		messageAdapter.setData(dbMoreMessageBeans);
		listView.setAdapter(messageAdapter);
		listView.setHeadSwitch(false);
		listView.setFootSwitch(false);
	}
	
	@Override
	public void setActions() {
		// There is nothing to fetch, so any head or foot task that starts is ended immediately by
		// clearing its indicator.
		listView.setOnStartTaskListener(new OnStartTaskListener() {
			@Override
			public void onStartFootTask() {
				listView.clearFooter();
			}
			@Override
			public void onStartHeadTask() {
				listView.clearHeader();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every id falls to the default case, so clicks have no effect.
		switch (v.getId()) {
		default:break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
