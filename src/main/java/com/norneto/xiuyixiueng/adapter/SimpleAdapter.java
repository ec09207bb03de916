/*
 * Base list adapter whose subclasses supply getView, while it keeps the bean list. It finds an
 * empty view, an empty-info text and an add button in the activity's layout by fixed ids. setData
 * swaps the list, refreshes the rows and shows the empty view only when the list has no items.
 */
package com.norneto.xiuyixiueng.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持无数据时候显示空空如也界面 有数据隐藏空空如也界面
 * 
 * 
 */
public abstract class SimpleAdapter extends BaseAdapter {
	protected View emptyView;
	protected List<?> listBeans = new ArrayList<Object>();
	protected TextView add;
	protected BaseActivity activity;
	protected Resources resouce;
	protected LayoutInflater inflater;
	protected String addInfo;

	public SimpleAdapter(BaseActivity activity, String emptyInfo,
			String addInfo, View.OnClickListener listener) {
		super();
		this.activity = activity;
		this.addInfo = addInfo;
		// Each lookup gives null when the activity's layout lacks that id, and the uses here check
		// for null first.
		emptyView = activity.findViewById(R.id.empty_view);
		add = (TextView) activity.findViewById(R.id.add);
		TextView empty_info = (TextView) activity.findViewById(R.id.empty_info);

		if (!TextUtils.isEmpty(emptyInfo) && empty_info != null) {
			empty_info.setText(emptyInfo);
		}
		initOnclick(listener);
		inflater = LayoutInflater.from(activity);
		resouce = activity.getResources();
	}

	@Override
	public int getCount() {

		return listBeans == null ? 0 : listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// If listBeans is null, the position itself is returned in place of a bean.
		return listBeans == null ? position : listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);



	/**
	 * The listener is attached even when null. The button is shown when a label or a listener is
	 * given, and this code never hides it.
	 */
	protected void initOnclick(View.OnClickListener listener) {
		if (add != null) {
			add.setOnClickListener(listener);
			if (!TextUtils.isEmpty(addInfo)) {
				add.setText(addInfo);
				add.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				add.setVisibility(View.VISIBLE);
			}
		}

	}

	public void setData(List<?> listBeans) {
		if (listBeans != null) {
			this.listBeans = listBeans;
		} else {
			this.listBeans = new ArrayList<Object>();
		}

		notifyDataSetChanged();
		// Runs after the refresh so the empty view matches the new list.
		showEmptyView();
	}

	/**
	 * 根据有无数据显示或隐藏空界面
	 */
	protected void showEmptyView() {
		if (emptyView != null) {
			if (listBeans != null && listBeans.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

}
