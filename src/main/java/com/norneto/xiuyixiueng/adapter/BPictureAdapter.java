/*
 * Shows a list of picture sources loaded through SyncBitmap, with one extra trailing row reserved
 * for an "add" entry. Tapping a list item opens MultipointActicity with that item's string under
 * INTENT_DATA, and the add entry starts ENG1SetAddrChooseActivity for a result with request code
 * 1. The isAdd flag decides whether the add row and the inherited add view are visible.
 * getResultData joins the current items and sets them as the activity's result.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrChooseActivity;

import java.util.List;

public class BPictureAdapter extends SimpleAdapter {

	private SyncBitmap syncBitmap;
	
	public BPictureAdapter(final BaseActivity activity, ListView listView) {
		// The two texts and the empty click listener are only passed to SimpleAdapter.
		super(activity, "没有图片", "添加图片", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one before the lookup, so a tap at position p
				// opens the string at index p - 1.
				final String item = (String) getItem(position - 1);
				Intent intent = new Intent();
				intent.setClass(activity, MultipointActicity.class);
				intent.putExtra("INTENT_DATA", item);
				activity.startActivity(intent);
			}
		});
		syncBitmap = SyncBitmap.create(activity);
	}
	
	boolean isAdd = false;
	
	/**
	 * Every element must be a DbXBAddressBean or the cast fails; IDs 4 and 7 build ",4,7", and
	 * replaceFirst drops the leading comma to give "4,7".
	 */
	public static String getListString(List<?> list) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			String addressID = "" + ((DbXBAddressBean)list.get(i)).getAddressID();
			str = str + "," + addressID;
		}
		str = str.replaceFirst(",", "");
		return str;
	}
	
	/**
	 * Sets result code 10 with the pictures joined by commas under RESULT_DATA, and also returns
	 * them.
	 */
	public String getResultData(){
		// TextUtils.join uses each element's toString, and an empty list gives an empty result.
		String result = TextUtils.join(",", listBeans);
		Intent intent = new Intent();
		intent.putExtra("RESULT_DATA", result);
		activity.setResult(10, intent);
		return result;
	}
	
	@Override
	public int getCount() {
		// One row more than the data: with three pictures there are four rows and row 3 is the add
		// entry.
		return super.getCount() + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView != null) {
			holder = (Holder) convertView.getTag();
		}
		if (convertView == null || holder == null ||  holder.item2 == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.adapter_picture, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item2);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		// the last row is the "add" entry
		if (position == getCount() - 1) {
			if (!isAdd) {
				holder.item1.setVisibility(View.GONE);
			} else {
				holder.item1.setVisibility(View.VISIBLE);
			}
			holder.item2.setVisibility(View.GONE);
			// The request code 1 lets the activity tell this result apart from others.
			holder.item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, ENG1SetAddrChooseActivity.class);
					activity.startActivityForResult(intent, 1);
				}
			});
		} else {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			final String item = (String) getItem(position);
			syncBitmap.display(holder.img, item);
		}
		// With no pictures the only row is the add row, and this check then hides both of its
		// parts, overriding the branch above.
		if (1 == getCount()) {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void setData(List<?> listBeans) {
		// The add view comes from SimpleAdapter and may be null; its visibility is set only after
		// the new data has been applied.
		super.setData(listBeans);
		if (!isAdd) {
			if (add != null) {
				add.setVisibility(View.GONE);
			}
		} else {
			if (add != null) {
				add.setVisibility(View.VISIBLE);
			}
		}
	}

	class Holder {
		View item1;
		View item2;
		ImageView img;
	}

}
