/*
 * Shows a list of DbXBAddressBean entries followed by one extra trailing row that opens
 * ENG1SetAddrChooseActivity to add more. selectIdlist holds the chosen ids as strings and is
 * shared with BAddrAdapterOnAdd and the chooser intent. Every setData call rebuilds the add
 * listener around the new list and publishes the comma-joined ids as the activity result through
 * getResultData. In delete mode, while more than one entry is listed, address rows show a remove
 * icon. Tapping it drops the entry and its id and runs setData again.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1SetAddrChooseActivity;

import java.util.ArrayList;
import java.util.List;

// 所属地区adapter
public class BAddrAdapter extends SimpleAdapter {
	ArrayList<String> selectIdlist = new ArrayList<String>();
	boolean isDelete = false;
	DbXBEnginerBean userUpdate;

	@Override
	public int getCount() {
		// The count is one more than the base count to make room for the trailing add row, so the
		// last position never maps to an address.
		return super.getCount() + 1;
	}

	private NormalDbManager normalDbManager;

	public BAddrAdapter(BaseActivity baseActivity, ListView listView,
			final DbXBEnginerBean userUpdate) {
		super(baseActivity, "还没有添加地址", "添加城市", null);
		this.userUpdate = userUpdate;
		normalDbManager = NormalDbManager.instance(baseActivity);
		initOnclick(new BAddrAdapterOnAdd(this, selectIdlist, userUpdate));
	}

	public void setData(List<?> listBeans, ArrayList<String> selectIdlist) {
		super.setData(listBeans);
		this.selectIdlist = selectIdlist;
		// Rebuilt because selectIdlist may now be a different list, and the previous
		// BAddrAdapterOnAdd still holds the old reference.
		initOnclick(new BAddrAdapterOnAdd(this, selectIdlist, userUpdate));
		getResultData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BAddrAdapterHolder mHolder = null;
		if (convertView != null)
			mHolder = (BAddrAdapterHolder) convertView.getTag();
		// A recycled view is reused only if its tag holds a holder whose address row was found.
		if (convertView == null || mHolder == null || mHolder.item2 == null) {
			mHolder = new BAddrAdapterHolder(this);
			convertView = inflater.inflate(R.layout.eng1sync_item, null);
			mHolder.item1 = convertView.findViewById(R.id.item0);
			mHolder.item2 = convertView.findViewById(R.id.item1);
			mHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.right_iv_img);
			convertView.setTag(mHolder);
		}
		if (position == getCount() - 1) {
			mHolder.item1.setVisibility(View.VISIBLE);
			mHolder.item2.setVisibility(View.GONE);
			mHolder.item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, ENG1SetAddrChooseActivity.class);
					intent.putExtra("INTENT_DATA2", "addr");
					intent.putExtra("INTENT_DATA3", userUpdate);
					intent.putExtra("INTENT_DATA4", selectIdlist);
					activity.startActivityForResult(intent, 1);
				}
			});
		} else {
			mHolder.item1.setVisibility(View.GONE);
			mHolder.item2.setVisibility(View.VISIBLE);

			final DbXBAddressBean item = (DbXBAddressBean) getItem(position);
			// Id 0 shows the bean's own name. Any other id is resolved to a detail string through
			// NormalDbManager.
			if ((item.getAddressID()) == (0)) {
				String addressStr = item.getName();
				mHolder.name.setText(addressStr);
			} else {
				String addressStr = normalDbManager.queryAddressDetailStr(""
						+ item.getAddressID());
				mHolder.name.setText(addressStr);
			}
			// The remove icon appears only when there are at least two entries, and the click
			// checks again, so this path can never empty the list.
			if (isDelete && listBeans.size() > 1) {
				mHolder.img.setVisibility(View.VISIBLE);
				mHolder.img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listBeans.size() > 1) {
							listBeans.remove(item);
							// Ids are kept as strings, so removal uses the same "" + id form.
							selectIdlist.remove("" + item.getAddressID());
							setData(listBeans, selectIdlist);
							notifyDataSetChanged();
						}
					}
				});
			} else {
				mHolder.img.setVisibility(View.GONE);
				mHolder.img.setOnClickListener(null);
			}
		}
		// With a count of 1 only the add row exists, and both halves of it are hidden.
		if (1 == getCount()) {
			mHolder.item1.setVisibility(View.GONE);
			mHolder.item2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Joins the ids by putting a comma before each one and then dropping the first comma. For
	 * example, ids 3 and 5 give ",3,5" and then "3,5", while an empty list gives "". Every element
	 * must be a DbXBAddressBean.
	 */
	public static String getListString(List<?> list) {
		String reString = "";
		for (int i = 0; i < list.size(); i++) {
			String id = "" + ((DbXBAddressBean) list.get(i)).getAddressID();
			reString += "," + id;
		}
		reString = reString.replaceFirst(",", "");
		return reString;
	}

	/**
	 * Joins names the same way as getListString. A null name appears as the text "null".
	 */
	public static String getNameListString(List<?> list) {
		String reString = "";
		for (int i = 0; i < list.size(); i++) {
			String name = "" + ((DbXBAddressBean) list.get(i)).getName();
			reString += "," + name;
		}
		reString = reString.replaceFirst(",", "");
		return reString;
	}

	public boolean isDelete() {
		return isDelete;
	}

	// 切换删除标志
	public void switchDelete() {
		isDelete = !isDelete;
		notifyDataSetChanged();
	}

	/**
	 * Sets the activity result to code 10 with the id string under "RESULT_DATA", and also returns
	 * that string.
	 */
	public String getResultData() {
		String idlistStr = getListString(listBeans);
		Intent intent = new Intent();
		intent.putExtra("RESULT_DATA", idlistStr);
		activity.setResult(10, intent);
		return idlistStr;
	}

}
