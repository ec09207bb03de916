/*
 * A multi-select list of DbXBBrand rows. The item-click listener set on the list view in the
 * constructor toggles the tapped brand's id in selected and refreshes the list. getView shows
 * gou_g for selected ids and gou_w for the rest. setSelected swaps in the caller's list by
 * reference, and getSelected returns the live list.
 */
package com.norneto.xiuyixiueng.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;

public class BBrandAllAdapter extends SimpleAdapter {

	ArrayList<String> selected = new ArrayList<String>();

	public BBrandAllAdapter(BaseActivity baseActivity, ListView listView) {
		super(baseActivity, null, null, null);
		// Positions go straight to getItem, so each item must be a DbXBBrand.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DbXBBrand brand = (DbXBBrand) getItem(position);
				String idStr = brand.getBrandID();
				if (selected.contains(idStr))
					selected.remove(idStr);
				else
					selected.add(idStr);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BBrandAllAdapterHolder mHolder = null;
		if (convertView != null)
			mHolder = (BBrandAllAdapterHolder) convertView.getTag();
		if (convertView == null || mHolder == null || mHolder.item2 == null) {
			mHolder = new BBrandAllAdapterHolder(this);
			convertView = inflater.inflate(R.layout.eng2yuyue_item, null);
			mHolder.item1 = convertView.findViewById(R.id.item0);
			mHolder.item2 = convertView.findViewById(R.id.item1);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.right_iv_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(mHolder);
		}
		DbXBBrand brand = (DbXBBrand) getItem(position);
		String idStr = brand.getBrandID();
		mHolder.name.setText(brand.getBrandName());

		// Both branches set an image, so a recycled row never keeps the check state of the row it
		// showed before.
		if (selected.contains(idStr))
			mHolder.img.setImageResource(R.drawable.gou_g);
		else
			mHolder.img.setImageResource(R.drawable.gou_w);
		return convertView;
	}

	public ArrayList<String> getSelected() {
		return selected;
	}

	public void setSelected(ArrayList<String> selected) {
		this.selected = selected;
	}

}
