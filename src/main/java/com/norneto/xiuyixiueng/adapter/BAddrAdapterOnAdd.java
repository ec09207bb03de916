/*
 * Click listener, installed through BAddrAdapter's initOnclick, that opens
 * ENG1SetAddrChooseActivity with request code 1 to add addresses. It sends the same extras as the
 * adapter's trailing row: the "addr" marker, the user bean and the selected id list. It keeps the
 * list it was given at construction, which is why the adapter builds a new listener whenever its
 * list is replaced.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrChooseActivity;

import java.util.ArrayList;

class BAddrAdapterOnAdd implements View.OnClickListener {
	final BAddrAdapter adapter;
	private ArrayList<String> selectIdlist = new ArrayList<String>();
	private DbXBEnginerBean userUpdate;

	public BAddrAdapterOnAdd(BAddrAdapter adapter,
			ArrayList<String> selectIdlist, DbXBEnginerBean userUpdate) {
		this.adapter = adapter;
		this.selectIdlist = selectIdlist;
		this.userUpdate = userUpdate;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, ENG1SetAddrChooseActivity.class);
		intent.putExtra("INTENT_DATA2", "addr");
		intent.putExtra("INTENT_DATA3", userUpdate);
		intent.putExtra("INTENT_DATA4", selectIdlist);
		adapter.activity.startActivityForResult(intent, 1);
	}
}
