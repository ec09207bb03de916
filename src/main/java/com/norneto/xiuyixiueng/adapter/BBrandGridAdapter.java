/*
 * Shows brands in a grid, lets the user mark brands one at a time, removes the marked brands on
 * request, and keeps a highlighted category in step with a companion CategoryListAdapter. A tap
 * either toggles the tapped brand's ID in deletes or, in add mode, clears deletes. In both cases
 * the brand's record ID becomes selectedCategory and is passed to the companion through
 * setRecords. getView reads deletes and selectedCategory on every bind, so each change to them is
 * followed by notifyDataSetChanged.
 */
package com.norneto.xiuyixiueng.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;
import java.util.List;

public class BBrandGridAdapter extends SimpleAdapter {
	private int white;
	private int textGray3;
	private CategoryListAdapter expandAdapter;
	/**
	 * Shared output list for delete() and getSelected(). Each call clears it and returns the same
	 * instance, so a list a caller kept from an earlier call changes on the next call.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	
	boolean isAdd =false;
	/**
	 * Brand IDs currently marked. Marked brands are drawn with the selected background and white
	 * text, and delete() drops them from the data.
	 */
	ArrayList<String> deletes = new ArrayList<String>();
	/**
	 * Record ID of the highlighted category; rows whose record ID equals it get the pressed-light
	 * background.
	 */
	String selectedCategory;

	/**
	 * Registers the tap handler on the given grid itself, so the grid must not be given another
	 * item listener.
	 */
	public BBrandGridAdapter(BaseActivity baseActivity,GridView listView,CategoryListAdapter expandAdapter) {
		super(baseActivity, null, null, null);
		emptyView = baseActivity.findViewById(R.id.no_history_area);
		this.expandAdapter =expandAdapter;
		white = resouce.getColor(R.color.white);
		textGray3 = resouce.getColor(R.color.textGray3);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DbXBBrand selectData = (DbXBBrand) getItem(position);
				String brandID  = selectData.getBrandID();
				String records = selectData.getRecordId();
				if(isAdd){// 如果是添加状态，则点击后清空已选择的。
					deletes.clear();
				}else{
					if(deletes.contains(brandID)){
						deletes.remove(brandID);
					}else{
						deletes.add(brandID);
					}
				}
				// The category follows the tap in both modes, so the companion adapter always
				// shows the last tapped brand's category.
				selectedCategory = records;
				expandAdapter.setRecords(records);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Keeps each brand whose ID is not marked, in data order, and returns the kept IDs. For
	 * example, brands A, B and C with deletes [B] leave the data as A, C and return [A, C];
	 * deletes is empty afterwards.
	 */
	public ArrayList<String> delete() {
		selected.clear();
		ArrayList<Object> newList = new ArrayList<Object>();
		for(int i=0;i<listBeans.size();i++){
			DbXBBrand selectItem = (DbXBBrand) listBeans.get(i);
			String brandID = selectItem.getBrandID();
			if(!deletes.contains(brandID)){
				newList.add(selectItem);
				selected.add(brandID);
			}
		}
		listBeans = newList;
		deletes.clear();
		notifyDataSetChanged();
		return selected;
	}
	
	/**
	 * Returns the live list, so edits by the caller change what the grid draws at its next
	 * refresh.
	 */
	public ArrayList<String> getDeletes() {
		return deletes;
	}

	public ArrayList<String> getSelected() {
		selected.clear();
		for(int i=0;i<listBeans.size();i++){
			DbXBBrand selectItem = (DbXBBrand) listBeans.get(i);
			String brandID = selectItem.getBrandID();
			selected.add(brandID);
		}
		notifyDataSetChanged();
		return selected;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		Holder holder = null;
		if (v != null) {
			holder = (Holder) v.getTag();
		}
		// A recycled view that has no item2 is inflated again, so a view from another layout is
		// never bound with missing fields.
		if (v == null || holder == null || holder.item2 ==null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_gridbrand_big, null);

			holder.item1 = v.findViewById(R.id.item1);
			holder.item2 = v.findViewById(R.id.item2);
			holder.bg = v.findViewById(R.id.bg);
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		}
		DbXBBrand selectData = (DbXBBrand) getItem(position);
		String brandID  = selectData.getBrandID();
		holder.name.setText(selectData.getBrandName());
		//属于当前选中品类的品牌高亮显示
		String records = selectData.getRecordId();
		if(TextUtils.isEmpty(selectedCategory) || !selectedCategory.equals(records)){
			holder.item2.setBackgroundColor(Color.TRANSPARENT);
		}else{
			holder.item2.setBackgroundResource(R.drawable.shape_list_press_light);
		}
		
		if(deletes.contains(brandID)){
			holder.bg.setBackgroundResource(R.drawable.icon_xuanzhongbeijingxiao);
			holder.name.setTextColor(white);
		}else{
			holder.bg.setBackgroundResource(R.drawable.icon_weixuanzhongxiao);
			holder.name.setTextColor(textGray3);
		}

		return v;
	}
	
	class Holder {
		View item1;
		View item2;
		View bg;
		TextView name;
	}

	public boolean isAdd() {
		return isAdd;
	}

	/**
	 * Entering or leaving add mode drops all marks.
	 */
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
		deletes.clear();
		notifyDataSetChanged();
	}

	@Override
	public void setData(List<?> list) {
		if(list!=null){
			listBeans = list;
			deletes.clear();
			// A category is picked only while none is chosen yet; later loads keep the current
			// highlight.
			if(TextUtils.isEmpty(selectedCategory)){
				if(list.size()>0){
					DbXBBrand item0 = (DbXBBrand) getItem(0);
					String records =item0.getRecordId();
					if(!TextUtils.isEmpty(records)){
						selectedCategory = records;
						expandAdapter.setRecords(records);
					}
				}else{
					// With no brands, the first child of the first group in the companion becomes
					// the category. If that lookup throws, the category stays unset.
					try {
						DbXBCategoryName child00 = (DbXBCategoryName) expandAdapter.getChild(0, 0);
						String records =child00.getRecordID();
						selectedCategory = records;
						expandAdapter.setRecords(records);
					} catch (Exception e) {
					}
				}
			}
			notifyDataSetChanged();
			showEmptyView();
		}
	}
	
	@Override
	protected void showEmptyView() {
		if (emptyView != null) {
			if (listBeans != null && listBeans.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces the list reference rather than copying it, and does not redraw the grid.
	 */
	public void setDeletes(ArrayList<String> deletes) {
		this.deletes = deletes;
	}

	/**
	 * Empty values and unchanged values are ignored, so the grid is redrawn only when the
	 * highlight actually moves.
	 */
	public void setSelectedCategory(String selectedCategory) {
		if(!TextUtils.isEmpty(selectedCategory) && !selectedCategory.equals(this.selectedCategory)){
			this.selectedCategory = selectedCategory;
			notifyDataSetChanged();
		}
	}

}
