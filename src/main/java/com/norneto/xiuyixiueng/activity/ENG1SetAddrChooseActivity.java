/*
 * Lets the user pick addresses one level at a time from a hierarchy that the local database
 * returns by parent ID. Tapping an entry that has sub-addresses below the level limit opens
 * another copy of this screen for its children with request code 1. When a child finishes with
 * result code 10, this screen passes the data back and closes too, so the whole chain of screens
 * unwinds. Without an engineer bean, tapping a final entry returns its ID at once. With one, taps
 * record IDs in the adapter's selection, the selection is carried down to each child screen, and
 * the Save title button returns it.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BAddrChooseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ENG1SetAddrChooseActivity extends BaseActivity implements View.OnClickListener {

	List<DbXBAddressBean> listBeans = new ArrayList<DbXBAddressBean>();

	/**
	 * Adapter built with userUpdate and given the incoming selection; every selection change is
	 * pushed to it and followed by setData to redraw.
	 */
	BAddrChooseAdapter addressAdapter;// 地址列表数据

	private NormalDbManager normalDbManager;// 通用数据库访问逻辑类

	private SlidListView listView;// 地址列表

	/**
	 * ID of the parent address whose children are listed; -1 when the launching intent has no
	 * INTENT_DATA extra.
	 */
	private int parentId;

	/**
	 * Only its emptiness matters: when non-empty the level limit in onItemClick is 2 instead of 3.
	 */
	String isShi;

	/**
	 * When non-null this screen works in multi-select mode with a Save button; when null a tap on
	 * a final entry returns a single ID.
	 */
	DbXBEnginerBean userUpdate;

	private ArrayList<String> selectIdlist;

	private String title;

	@Override
	public void findViews() {
		listView = (SlidListView) findViewById(R.id.listView);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		parentId = intent.getIntExtra("INTENT_DATA", -1);
		title = intent.getStringExtra("INTENT_DATA1");
		isShi = intent.getStringExtra("INTENT_DATA2");
		userUpdate = (DbXBEnginerBean) intent.getSerializableExtra("INTENT_DATA3");
		selectIdlist = (ArrayList<String>) intent.getSerializableExtra("INTENT_DATA4");

		if (TextUtils.isEmpty(title))
			title = "选择地址";

		// The Save action and this activity as its click listener are set up only in multi-select
		// mode, so onClick's title_right_view case can only fire then.
		if (userUpdate != null)
			initTitle(finishBaseActivity, this, null, "保存", title);
		else
			initTitle(finishBaseActivity, null, null, null, title);


		normalDbManager = NormalDbManager.instance(this);

		addressAdapter = new BAddrChooseAdapter(this,userUpdate);

		addressAdapter.setSelect(selectIdlist);

		listView.setAdapter(addressAdapter);
		listView.setFootSwitch(false);
		listView.setHeadSwitch(false);
		updateData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A child screen that finished with code 10 has a final result; it is forwarded
			// unchanged and this screen closes, so nested levels collapse back to the first
			// caller.
			if (resultCode == 10) {
				setResult(10, data);
				this.finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_right_view:
			Intent intent1 = new Intent();
			ArrayList<String> select = addressAdapter.getSelect();
			// -1000 is the ID of the synthetic "whole province" row that updateData inserts, so it
			// is removed from the returned list.
			if (select.contains("-1000"))
				select.remove("-1000");

			intent1.putExtra("RESULT_DATA", select);
			setResult(10, intent1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddress);

		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		// 选择地址或进入下一级地址
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 检查国家
			 * @param addressBean
			 */
			private void checkCountry(DbXBAddressBean addressBean){
				addressAdapter.setSelect(addressBean.getAddressID()+"");// 保存ID
				addressAdapter.setData(listBeans);
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries whose level is below this limit and that have sub-addresses open a
				// deeper screen. For example, with the limit at 3, a level-2 entry with children
				// descends, while a level-3 entry is selected directly.
				int level = 3;
				if (!TextUtils.isEmpty(isShi)) {
					level = 2;
				}
				// List row positions are one ahead of listBeans indices, so row 1 maps to index 0.
				position--;
				DbXBAddressBean addressBean = listBeans.get(position);
				if (addressBean.getSubAddressList() != null) {
					if (addressBean.getLevel() < level) {
						// ID 0 is the synthetic "whole country" row from updateData. It is
						// selected in place and never opens a deeper screen.
						if(addressBean.getAddressID()==0)
							{
								checkCountry(addressBean);
								return;
							}
						// The synthetic IDs -1000 and 0 are removed from the shared selection
						// before it is passed to the child screen.
						ArrayList<String> list1 = addressAdapter.getSelect();
						if(list1!=null){
							if(list1.contains(-1000+""))
								list1.remove(-1000+"");
						
						if(list1.contains(0+""))
							list1.remove(0+"");
						}
						Intent intent = new Intent();
						intent.setClass(ENG1SetAddrChooseActivity.this, ENG1SetAddrChooseActivity.class);
						intent.putExtra("INTENT_DATA", addressBean.getAddressID());
						intent.putExtra("INTENT_DATA1", addressBean.getName());
						intent.putExtra("INTENT_DATA2", isShi);
						intent.putExtra("INTENT_DATA3", userUpdate);
						intent.putExtra("INTENT_DATA4", list1);
						startActivityForResult(intent, 1);
					} else {
					// The entry is at or beyond the level limit, so it is treated as a final
					// choice even though it has a sub-address list.
					if(userUpdate==null)
						{
							Intent intent1 = new Intent();
							intent1.putExtra("RESULT_DATA", addressBean.getAddressID());
							setResult(10, intent1);
							finish();
						}else
							{
								addressAdapter.setSelect(addressBean.getAddressID()+"");// 保存ID
								addressAdapter.setData(listBeans);
							}
					}
				} else {
					if(addressBean.getAddressID()==0)
					{
						checkCountry(addressBean);
						return;
					}
					if(userUpdate==null)
					{
						Intent intent1 = new Intent();
						intent1.putExtra("RESULT_DATA", addressBean.getAddressID());
						setResult(10, intent1);
						finish();
					}else
						{
							addressAdapter.setSelect(addressBean.getAddressID()+"");// 保存ID
							addressAdapter.setData(listBeans);
						}
				}
			}
		});

	}

	@Override
	public void updateData(Object... datas) {

		// This replaces listBeans, which onItemClick indexes, so the clicked position and the
		// adapter always refer to the same list.
		listBeans = normalDbManager.queryAddresses(parentId);
		if (userUpdate != null && listBeans != null && listBeans.size() > 0) {
			Object object = listBeans.get(0);
			if (object instanceof DbXBAddressBean) {
				int level = ((DbXBAddressBean) object).getLevel();
				// Only in multi-select mode, the level of the first row decides which "all" row is
				// put at index 0. Level 1 gets ID 0 and is handled by checkCountry. Level 2 gets
				// ID -1000 and a name formed from the title.
				if (level == 1) {
					//如果是查询国家的时候
					DbXBAddressBean addressBean = new DbXBAddressBean();
					addressBean.setAddressID(0);
					addressBean.setName("全国");
					addressBean.setLevel(level);
					listBeans.add(0, addressBean);
				}else if (level == 2){
					//如果是查询省份的时候
					DbXBAddressBean addressBean = new DbXBAddressBean();
					addressBean.setAddressID(-1000);
					addressBean.setName("全"+title);
					addressBean.setLevel(level);
					listBeans.add(0, addressBean);
				}
			}
		}

		addressAdapter.setData(listBeans);
	}
}
