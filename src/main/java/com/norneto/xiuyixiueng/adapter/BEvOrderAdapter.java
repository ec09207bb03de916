/*
 * Lists evaluated orders grouped by month, with each row showing its day, hospital and name, plus
 * either a star rating or a status label. Each row compares its month string with the previous
 * row's to decide whether to show the group header views. The last row swaps its divider. Tapping
 * item2 opens ENG1EvDetailActivity with the engineer order ID as INTENT_DATA2.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1EvDetailActivity;

public class BEvOrderAdapter extends SimpleAdapter {
	
	public BEvOrderAdapter(BaseActivity baseActivity) {
		super(baseActivity, null, null, null);
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Holder holder = null;
		if (v != null) {
			holder = (Holder) v.getTag();
		}
		// A recycled view that has no item1 is inflated again.
		if (v == null || holder == null || holder.item1==null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_evorder, null);
			holder.item0 = v.findViewById(R.id.item0);
			holder.item1 = v.findViewById(R.id.item1);
			holder.item2 = v.findViewById(R.id.item2);
			holder.divider1 =  v.findViewById(R.id.divider1);
			holder.divider2 =  v.findViewById(R.id.divider2);
			holder.ratingBar =  (RatingBar) v.findViewById(R.id.ratingBar);
			holder.createTime = (TextView) v.findViewById(R.id.createTime);
			holder.createMonth = (TextView) v.findViewById(R.id.createMonth);
			holder.hospName = (TextView) v.findViewById(R.id.hospName);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.ratingWait = (TextView) v.findViewById(R.id.ratingWait);
			v.setTag(holder);
		}

		// Stays empty for row 0, so the first row always counts as a new month.
		String lastDateStr = "";
		if(position>0){
			DbXBOrderBean lastItem = (DbXBOrderBean) getItem(position-1);
			lastDateStr = ToolOfString.getDateStr(lastItem.getCreateTime(),"yyyy-MM-dd","MM月");
		}
		final DbXBOrderBean item = (DbXBOrderBean) getItem(position);
		String curentDateStr = ToolOfString.getDateStr(item.getCreateTime(),"yyyy-MM-dd","MM月");
		String curentDate = ToolOfString.getDateStr(item.getCreateTime(),"yyyy-MM-dd","MM月dd日");
		holder.createMonth.setText(curentDateStr);
		holder.createTime.setText(curentDate);
		holder.hospName.setText(item.getHospitalNameFinal());
		holder.name.setText(item.getName());
		
		// A missing average rating shows as zero stars.
		Float avgSatisFied = item.getAvgSatisFied();
		float rateValue = 0f;
		if(avgSatisFied!=null){
			rateValue = avgSatisFied.floatValue();
		}
		holder.ratingBar.setRating(rateValue);
		// Blue is the default label color; only statuses 30, -1 and 32 switch it to orange.
		int textColor = resouce.getColor(R.color.text_blue1);
		String statusStr = "";
		// Only status 30 shows the rating bar. Every other status hides the bar and shows its text
		// in ratingWait, and any unlisted status falls through to the last branch.
		if(26 == item.getOrderStatus()){
			holder.ratingBar.setVisibility(View.GONE);
			holder.ratingWait.setVisibility(View.VISIBLE);
			statusStr = "待评价";
		}else if(30 == item.getOrderStatus()){
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingWait.setVisibility(View.GONE);
			statusStr = "已完成";
			textColor = resouce.getColor(R.color.textOrange2);
		}else if(-1 == item.getOrderStatus() || 32 == item.getOrderStatus()){
			holder.ratingBar.setVisibility(View.GONE);
			holder.ratingWait.setVisibility(View.VISIBLE);
			statusStr = "已取消";
			textColor = resouce.getColor(R.color.textOrange2);
		}else if(16 == item.getOrderStatus()){
			holder.ratingBar.setVisibility(View.GONE);
			holder.ratingWait.setVisibility(View.VISIBLE);
			statusStr = "待支付";
		}else{
			holder.ratingBar.setVisibility(View.GONE);
			holder.ratingWait.setVisibility(View.VISIBLE);
			statusStr = "维修中";
		}
		holder.ratingWait.setText(statusStr);
		holder.ratingWait.setTextColor(textColor);
		
		// Set again on every bind because the listener captures this row's item; without this, a
		// recycled view would open the item it showed before.
		holder.item2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, ENG1EvDetailActivity.class);
				intent.putExtra("INTENT_DATA2", item.getEngneerOrderID());
				activity.startActivity(intent);
			}
		});
		
		// A row in the same month as the row above hides item0 and item1, so each month's header
		// appears once, above the first row of that month.
		if(!curentDateStr.equals(lastDateStr)){
			holder.item0.setVisibility(View.VISIBLE);
			holder.item1.setVisibility(View.VISIBLE);
			holder.divider1.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
		}else{
			holder.item0.setVisibility(View.GONE);
			holder.item1.setVisibility(View.GONE);
			holder.divider1.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
		}
		// Row 0 never shows item0, even though its month is always new.
		if(position==0){
			holder.item0.setVisibility(View.GONE);
		}
		
		// The last row uses divider2 instead of divider1, whichever month branch ran.
		if(getCount()-1 == position){
			holder.divider1.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.VISIBLE);
		}
		return v;
	}
	
	class Holder {
		View item0;
		View item1;
		View item2;
		View divider1;
		View divider2;
		RatingBar ratingBar;
		TextView createMonth;
		TextView name;
		TextView createTime;
		TextView hospName;
		TextView ratingWait;
	}
}
