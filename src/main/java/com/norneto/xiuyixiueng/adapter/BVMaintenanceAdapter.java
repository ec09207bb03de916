/*
 * Lists maintenance-experience beans as detail rows followed by one trailing add row, built on
 * SimpleAdapter's list and empty view. Detail rows open the experience screen with their bean, and
 * the add row opens it with no data. Edit mode swaps in an icon that hands the row's bean to the
 * activity's updateData. Each setData rejoins the bean IDs and sets them as the activity's result.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBMaintenanceBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENGZVfExperienceAddActivity;

import java.util.List;

public class BVMaintenanceAdapter extends SimpleAdapter {

	/**
	 * Starts false and flips only in switchEdit; it picks which of the two row icons is shown.
	 */
	private boolean isEdit = false;;

	public BVMaintenanceAdapter(final BaseActivity activity) {
		super(activity, "暂无维修经历", "添加维修经历", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ENGZVfExperienceAddActivity.class);
				activity.startActivity(intent);
			}
		});

	}

	// 添加尾部view
	@Override
	public int getCount() {

		// One extra slot for the trailing add row, so an empty list still reports a count of 1.
		return super.getCount() + 1;
	}

	/**
	 * Joins the IDs in list order and sets them as result code 10: IDs 7 and 9 build ",7,9", then
	 * the first comma is dropped to give "7,9". An empty list gives an empty string.
	 */
	public String getResultData() {
		String result = "";
		for (int i = 0; i < listBeans.size(); i++) {
			DbXBMaintenanceBean bean = (DbXBMaintenanceBean) listBeans
					.get(i);
			String id = bean.getMaintenanceId();
			result = result + "," + id;
		}
		result = result.replaceFirst(",", "");
		Intent intent = new Intent();
		intent.putExtra("RESULT_DATA", result);
		activity.setResult(10, intent);
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BVMaintenanceHolder holder = null;
		if (convertView != null) {
			holder = (BVMaintenanceHolder) convertView.getTag();
		}
		// The tagged holder is reused only if it exists and its detail view was found; otherwise
		// the row is inflated afresh.
		if (convertView == null || holder == null || holder.item2 == null) {
			holder = new BVMaintenanceHolder(this);
			convertView = inflater.inflate(R.layout.eng6zmy_wxjl_item_2, null);
			holder.item1 = convertView.findViewById(R.id.item1);
			holder.item2 = convertView.findViewById(R.id.item_detail);
			holder.img0 = convertView.findViewById(R.id.img0);
			holder.img1 = convertView.findViewById(R.id.img1);
			holder.companyName = (TextView) convertView
					.findViewById(R.id.company_name);
			holder.entryTime = (TextView) convertView
					.findViewById(R.id.entry_time);
			holder.leaveTime = (TextView) convertView
					.findViewById(R.id.leave_time);

			convertView.setTag(holder);
		}
		// The last position is the add row, so every earlier position maps straight to a bean.
		if (position == getCount() - 1) {
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			holder.item1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity,
							ENGZVfExperienceAddActivity.class);
					activity.startActivity(intent);
				}
			});
		} else {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			final DbXBMaintenanceBean item = (DbXBMaintenanceBean) getItem(position);
			holder.companyName.setText(item.getCompanyName());
			holder.leaveTime.setText(item.getLeaveTime());
			holder.entryTime.setText(item.getEntryTime());
			holder.item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", item);
					intent.setClass(activity,
							ENGZVfExperienceAddActivity.class);

					activity.startActivity(intent);
				}
			});
			// In edit mode img1 replaces img0, and tapping it passes this row's bean to
			// updateData.
			if (isEdit) {
				holder.img0.setVisibility(View.GONE);
				holder.img1.setVisibility(View.VISIBLE);
				holder.img1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.updateData(item);
					}
				});
			} else {
				holder.img1.setVisibility(View.GONE);
				holder.img0.setVisibility(View.VISIBLE);
			}
		}
		// 无数据时不显示添加区域
		if (getCount() == 1) {
			// A count of 1 means there are no beans, so the row hides both parts while the base
			// class shows its empty view.
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		super.setData(list);
		// 拼接字符串
		getResultData();
	}

	/**
	 * Redraws all rows so the icons switch at once.
	 */
	public void switchEdit() {
		isEdit = !isEdit;
		notifyDataSetChanged();
	}
}
