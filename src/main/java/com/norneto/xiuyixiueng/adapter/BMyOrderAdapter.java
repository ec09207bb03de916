/*
 * Renders a list of orders as rows grouped under month headers: each row compares its creation
 * month with the previous row's and shows the header only when they differ. Recycled row views
 * keep their looked-up children in a Holder stored as the view tag. The order status code chooses
 * the status label and its colour, and tapping the row body hands the order and the activity to
 * ManagerOfOrder.selectActivityAuto.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;

public class BMyOrderAdapter extends SimpleAdapter {

	public BMyOrderAdapter(BaseActivity activity) {
		super(activity, null, null , null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A recycled view is reused only when its tag holds a filled Holder; otherwise a fresh row
		// is inflated and its Holder is stored as the tag for later reuse.
		if (convertView == null || holder == null ||  holder.item1 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_my_order_tab, null);
			holder.item0 = convertView.findViewById(R.id.item0);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.divider1 = convertView.findViewById(R.id.divider1);
			holder.divider2 = convertView.findViewById(R.id.divider2);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.createMonth = (TextView) convertView.findViewById(R.id.createMonth);
			holder.orderCode = (TextView) convertView.findViewById(R.id.orderCode);
			holder.hospName = (TextView) convertView.findViewById(R.id.hospName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ratingWait = (TextView) convertView.findViewById(R.id.ratingWait);
			
			convertView.setTag(holder);
		}
		
		// Row 0 has no predecessor to compare with, so dateLast keeps its initial value there.
		String dateLast = "";
		if (position > 0) {
			DbXBOrderBean itemLast = (DbXBOrderBean) getItem(position - 1);
			// Both months use the same "MM月" pattern, so the header test below compares like with
			// like.
			dateLast = ToolOfString.getDateStr(itemLast.getCreateTime(), "yyyy-MM-dd", "MM月");
		}
		
		final DbXBOrderBean item = (DbXBOrderBean) getItem(position);
		String createMonth = ToolOfString.getDateStr(item.getCreateTime(), "yyyy-MM-dd", "MM月");
		String createTime = ToolOfString.getDateStr(item.getCreateTime(), "yyyy-MM-dd", "MM月dd日");
		String categoryName = item.getCategoryName();
		String name = item.getName();
		String brandNameName= item.getBrandNameName();

		holder.createMonth.setText(createMonth);
		holder.createTime.setText(createTime);
		holder.orderCode.setText(item.getOrderCode());
		holder.hospName.setText(item.getHospitalNameFinal());
		// The three parts are joined with no separator.
		holder.name.setText(categoryName + name + brandNameName);
		
		// Blue and the in-progress label are the defaults; any status code not tested below keeps
		// them.
		int color = resouce.getColor(R.color.default_blue);
		String ratingWaitStr = "维修中";
		// Codes 30 and 15 share one label, and -1, 32, 21 and 27 share another; both of those
		// groups switch to the grey hint colour.
		if (26 == item.getOrderStatus().intValue()) {
			ratingWaitStr = "待评价";
		} else if(30 == item.getOrderStatus().intValue() 
				|| 15 == item.getOrderStatus().intValue()) {
			ratingWaitStr = "已完成";
			color = resouce.getColor(R.color.gray_hint_text);
		} else if(-1 == item.getOrderStatus().intValue()
				||32 == item.getOrderStatus().intValue()
				||21 == item.getOrderStatus().intValue()
				||27 == item.getOrderStatus().intValue()) {
			ratingWaitStr = "已取消";
			color = resouce.getColor(R.color.gray_hint_text);
		} else if(16 == item.getOrderStatus().intValue()) {
			ratingWaitStr = "待支付";
		}
		holder.ratingWait.setText(ratingWaitStr);
		holder.ratingWait.setTextColor(color);
		// The listener is set again on every bind so a recycled row opens the order now at this
		// position, not the one it showed before.
		holder.item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManagerOfOrder.selectActivityAuto(activity, item, false);
			}
		});
		
		// show the month header only when the month differs from the previous item
		if (!createMonth.equals(dateLast)) {
			// Example: if rows 0 and 1 fall in one month and row 2 in the next, only rows 0 and 2
			// show item0 and item1.
			holder.item0.setVisibility(View.VISIBLE);
			holder.item1.setVisibility(View.VISIBLE);
			holder.divider1.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
		} else {
			holder.item0.setVisibility(View.GONE);
			holder.item1.setVisibility(View.GONE);
			holder.divider1.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
		}
		// This runs after the header branch and overrides its dividers, so the last row ends with
		// divider2 instead of divider1.
		if (getCount() - 1 == position) {
			holder.divider1.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class Holder {
		View item0;
		View item1;
		View item2;
		View divider1;
		View divider2;
		TextView createTime;
		TextView createMonth;
		TextView orderCode;
		TextView hospName;
		TextView name;
		TextView ratingWait;
	}

}
