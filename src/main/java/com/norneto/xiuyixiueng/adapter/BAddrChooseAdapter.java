/*
 * Lists DbXBAddressBean choices and tracks the chosen ones as id strings in select. getView
 * highlights selected rows with the blue background, white text and a visible icon, and resets the
 * others. While "0" is selected, setData replaces the whole list with a single entry named 全国.
 * setSelect(ArrayList) adopts the caller's list by reference, so later toggles also change that
 * list.
 */
package com.norneto.xiuyixiueng.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 所属地区选择adapter
@SuppressWarnings("unchecked")
public class BAddrChooseAdapter extends SimpleAdapter {
	HashMap<Integer, DbXBAddressBean> addrMaps;
	/**
	 * These colors are resolved once in the constructor and reused for every row.
	 */
	private int wihte, blue, gray;
	private ArrayList<String> select = new ArrayList<String>();
	DbXBEnginerBean userUpdate;

	public BAddrChooseAdapter(BaseActivity baseActivity,
			final DbXBEnginerBean userUpdate) {
		super(baseActivity, null, null, null);
		this.userUpdate = userUpdate;
		wihte = resouce.getColor(R.color.textview_white);
		blue = resouce.getColor(R.color.bk_blue);
		gray = resouce.getColor(R.color.textview_gray);
	}

	public ArrayList<String> getSelect() {
		return select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BAddrChooseAdapterHolder mHolder = null;
		if (convertView != null)
			mHolder = (BAddrChooseAdapterHolder) convertView.getTag();
		if (convertView == null || mHolder == null || mHolder.item2 == null) {
			mHolder = new BAddrChooseAdapterHolder(this);
			convertView = inflater.inflate(R.layout.area_choose_child_item,
					null);
			mHolder.item1 = convertView.findViewById(R.id.item0);
			mHolder.item2 = convertView.findViewById(R.id.item1);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.right_iv_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(mHolder);
		}
		Object object = getItem(position);
		// Items that are not address beans keep whatever state the recycled view already had.
		if (object instanceof DbXBAddressBean) {
			DbXBAddressBean addrBean = (DbXBAddressBean) object;
			mHolder.name.setText(addrBean.getName());
			Integer id = addrBean.getAddressID();
			if (getSelect().contains("" + id)) {
				mHolder.item2.setBackgroundColor(blue);
				mHolder.img.setVisibility(View.VISIBLE);
				mHolder.name.setTextColor(wihte);
			} else {
				// Transparent clears the highlight on recycled rows.
				mHolder.item2.setBackgroundColor(Color.TRANSPARENT);
				mHolder.img.setVisibility(View.GONE);
				mHolder.name.setTextColor(gray);
			}
		}
		return convertView;
	}

	/**
	 * 选中状态
	 */
	public void setSelect(String id) {
		// A repeated id is toggled off. "0" replaces the whole selection. "-1000" adds every
		// listed id not yet selected, or removes them all if "-1000" is already in the selection.
		// Any other id is appended.
		if (!"-1000".equals(id) && select.contains(id)) {
			select.remove(id);
		} else if ("0".equals(id)) {
			select.clear();
			select.add(id);
		} else if ("-1000".equals(id)) {
			// Whether to remove is decided once before the loop, so every listed id is handled the
			// same way, and this branch never adds "-1000" itself. For example, with select ["3"]
			// and listed ids 3 and 5, the result is ["3", "5"].
			boolean deleteStr = false;
			if (select.contains("-1000"))
				deleteStr = true;
			for (int i = 0; i < getCount(); i++) {
				Object object = getItem(i);
				if (object instanceof DbXBAddressBean) {
					DbXBAddressBean addrBean = (DbXBAddressBean) object;
					String add = "" + addrBean.getAddressID();
					System.out.println("addStr-->" + add);
					if (deleteStr) {
						if (select.contains(add))
							select.remove(add);
					} else if (!select.contains(add))
						select.add(add);
				}
			}
		} else
			select.add(id);
	}

	@Override
	public void setData(List<?> listBeans) {
		// Selecting "0" trims the selection to just "0" and ignores listBeans, showing one bean
		// with id 0, name 全国 and level 1 instead.
		if (select.contains("0")) {
			select.clear();
			select.add("0");
			List<DbXBAddressBean> addrBeans = new ArrayList<DbXBAddressBean>();
			DbXBAddressBean allOne = new DbXBAddressBean();
			allOne.setAddressID(0);
			allOne.setName("全国");
			allOne.setLevel(1);
			addrBeans.add(0, allOne);
			super.setData(addrBeans);
		} else
			super.setData(listBeans);
	}

	/**
	 * A null argument leaves the current selection unchanged. A list containing "0" is trimmed in
	 * place to just "0" before it is adopted.
	 */
	public void setSelect(ArrayList<String> selectIdlist) {
		if (selectIdlist != null) {
			if (selectIdlist.contains("0")) {
				selectIdlist.clear();
				selectIdlist.add("0");
			}
			this.select = selectIdlist;
		}
	}
}
