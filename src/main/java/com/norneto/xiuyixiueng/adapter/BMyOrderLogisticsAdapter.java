/*
 * Shows a list of tracking strings as a vertical timeline, one step per row. The row's position
 * alone decides which connector lines are visible and whether the dot is drawn as selected. Each
 * string is split into a date, found by ToolOfString.matchDateString, and the message that follows
 * it.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

public class BMyOrderLogisticsAdapter extends SimpleAdapter {
	
	private int defaultBlue;
	private int grayHintText;

	public BMyOrderLogisticsAdapter(BaseActivity activity) {
		super(activity, null, null , null);
		defaultBlue = resouce.getColor(R.color.default_blue);
		grayHintText = resouce.getColor(R.color.gray_hint_text);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		// A new row and Holder are built only when the recycled view lacks a filled Holder.
		if (convertView == null || holder == null ||  holder.item1 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_my_order_logistics, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.line1 = convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.line3 = convertView.findViewById(R.id.line3);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.deliveryInfo = (TextView) convertView.findViewById(R.id.deliveryInfo);
			
			convertView.setTag(holder);
		}
		// Row 0 is tested first, so with a single row it takes this branch even though it is also
		// the last row, and its lower lines stay visible.
		if (position == 0) {
			holder.line1.setVisibility(View.INVISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.dot_select);
		} else if (position == getCount() - 1) {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.INVISIBLE);
			holder.line3.setVisibility(View.INVISIBLE);
			holder.image.setImageResource(R.drawable.dot_default);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.dot_default);
		}
		final String item = (String) getItem(position);
		String date = ToolOfString.matchDateString(item);
		// replaceFirst reads date + ":" as a regular expression and removes only its first match;
		// for an item made of D, a colon and text T, where D is the matched date, the message
		// shown is T.
		String deliveryInfo = item.replaceFirst(date + ":", "");
		holder.date.setText(date);
		holder.deliveryInfo.setText(deliveryInfo);
		return convertView;
	}

	class Holder {
		View item1;
		View item2;
		View line1;
		View line2;
		View line3;
		ImageView image;
		TextView date;
		TextView deliveryInfo;
	}

}
