/*
 * Lists device entries, with each row showing the device code, brand, category, hospital and
 * creation day. A day header is shown above the first row of each day. Tapping a row opens
 * ENG3EntryDetail with the device code as INTENT_DATA.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG3EntryDetail;

public class BEntryAdapter extends SimpleAdapter {

	public BEntryAdapter(BaseActivity baseActivity,ListView listView) {
		super(baseActivity, null, null, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is lowered by one before the lookup, so the row at position N
				// opens data item N-1. A null item starts nothing.
				DbXBDeviceBean item  = (DbXBDeviceBean) getItem(position-1);
				if(item !=null){
					Intent intent = new Intent();
					intent.setClass(activity, ENG3EntryDetail.class);
					intent.putExtra("INTENT_DATA", item.getDeviceCode());
					activity.startActivity(intent);
				}
			}
		});
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Holder holder = null;
		if (v != null) {
			holder = (Holder) v.getTag();
		}
		if (v == null || holder == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_entry, null);

			holder.item1 = v.findViewById(R.id.item1);
			holder.item2 = v.findViewById(R.id.item2);
			holder.createTimeOut = v.findViewById(R.id.createTimeOut);
			holder.deviceCode = (TextView) v.findViewById(R.id.deviceCode);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.categoryName = (TextView) v.findViewById(R.id.categoryName);
			holder.createTime = (TextView) v.findViewById(R.id.createTime);
			holder.hospitalName = (TextView) v.findViewById(R.id.hospitalName);
			v.setTag(holder);
		}
		
		// Holds the previous row's day, or stays empty for row 0 so that its header shows.
		String createTimeStrTop = "";
		if(position>0){
			DbXBDeviceBean item0  = (DbXBDeviceBean) getItem(position-1);
			createTimeStrTop = ToolOfString.getDateStr(item0.getCreateTime(),"yyyy-MM-dd");
		}
		DbXBDeviceBean item  = (DbXBDeviceBean) getItem(position);
		String createTimeStr = ToolOfString.getDateStr(item.getCreateTime(),"yyyy-MM-dd");
		holder.deviceCode.setText(item.getDeviceCode());
		holder.name.setText(item.getBrandName());
		holder.categoryName.setText(item.getCategoryName());
		holder.createTime.setText(createTimeStr);
		holder.hospitalName.setText(item.getHospitalName());
		// The header shows only when the day changes. For two consecutive rows from the same day,
		// both format to the same yyyy-MM-dd string, so only the first of them shows it.
		if(!createTimeStr.equals(createTimeStrTop)){
			holder.createTimeOut.setVisibility(View.VISIBLE);
		}else{
			holder.createTimeOut.setVisibility(View.GONE);
		}
		return v;
	}
	
	class Holder {
		View createTimeOut;
		View item1;
		View item2;
		TextView name;
		TextView createTime;
		TextView deviceCode;
		TextView hospitalName;
		TextView categoryName;
	}
}
