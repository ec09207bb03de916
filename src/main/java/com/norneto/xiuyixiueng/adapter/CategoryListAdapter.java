/*
 * Drives an expandable list of categories whose groups are category beans and whose children are
 * their name entries. records holds one selected record ID. setRecords expands only the first
 * group whose name map contains that ID. Each bind of the matching child shows its select mark and
 * reports it to the activity through initBrandInfo. setData must run before setRecords, since the
 * search covers only the list already loaded.
 */
package com.norneto.xiuyixiueng.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.net.BaseResponseBean;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1SetSkillChooseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {
	private ExpandableListView listView;
	private ENG1SetSkillChooseActivity activity;
	private LayoutInflater inflater;

	private String records;

	HashMap<String, List<DbXBCategoryName>> map = new HashMap<String, List<DbXBCategoryName>>();
	/**
	 * Holds base response beans, each cast to a category bean wherever a group is read.
	 */
	ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();

	public CategoryListAdapter(ENG1SetSkillChooseActivity activity,
			ExpandableListView listView) {
		super();
		this.activity = activity;
		this.listView = listView;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		DbXBCategoryBean group = (DbXBCategoryBean) listBeans.get(groupPosition);
		List<DbXBCategoryName> items = group.getCategoryNameList();
		return items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.eng1czsz_add_3_item, null);
			holder = new ItemHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.select = (ImageView) convertView.findViewById(R.id.select);

			convertView.setTag(holder);
		} else {
			holder = ((ItemHolder) convertView.getTag());
		}
		final DbXBCategoryName item = (DbXBCategoryName) getChild(
				groupPosition, childPosition);
		holder.name.setText(item.getName());
		// Runs on every bind of the selected child, so initBrandInfo may be called again each time
		// the row is redrawn.
		if (!TextUtils.isEmpty(records) && records.equals(item.getRecordID())) {

			activity.initBrandInfo(item, records);
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		DbXBCategoryBean group = (DbXBCategoryBean) listBeans
				.get(groupPosition);
		List<DbXBCategoryName> items = group.getCategoryNameList();

		// A group with a null or empty name list has no children.
		return items == null || items.size() <= 0 ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return listBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return listBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.eng1czsz_add_3_item_group, null);
			holder = new GroupHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		DbXBCategoryBean group = (DbXBCategoryBean) getGroup(groupPosition);
		holder.name.setText(group.getCategoryName());
		return convertView;
	}

	/**
	 * Returns the ID last set, even one that no group contains.
	 */
	public String getRecords() {
		return records;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * A null list becomes an empty one, so getGroupCount does not fail on null.
	 */
	public void setData(ArrayList<BaseResponseBean> listBeans) {
		if (listBeans != null) {
			this.listBeans = listBeans;
		} else {
			this.listBeans = new ArrayList<BaseResponseBean>();
		}

		notifyDataSetChanged();

	}

	/**
	 * An empty ID is stored but leaves expansion untouched. Otherwise the groups are searched in
	 * order and the first hit wins: with the ID under group 2, group 2 is expanded and every other
	 * group is collapsed. If no group holds the ID, nothing changes and no refresh happens.
	 */
	public void setRecords(String records) {
		this.records = records;
		if (TextUtils.isEmpty(records)) {
			return;
		}
		int index = -1;
		for (int i = 0; i < listBeans.size(); i++) {
			DbXBCategoryBean temp = (DbXBCategoryBean) listBeans.get(i);
			DbXBCategoryName info = temp.getCategoryNameMap().get(records);
			if (info != null) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			for (int i = 0; i < getGroupCount(); i++) {
				if (i == index) {
					listView.expandGroup(i);
				} else {
					listView.collapseGroup(i);
				}
			}
			// Refreshes so the child rows redraw their select marks against the new ID.
			notifyDataSetChanged();
		}
	}
}
