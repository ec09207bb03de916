/*
 * Drives a ViewPager that looks endless by reporting Integer.MAX_VALUE pages and mapping each page
 * position onto the banner list by modulo. A small cache keyed by a separate view key lets pages
 * that share a key reuse one View, so destroyItem leaves views in place and instantiateItem
 * detaches and reattaches them. setData replaces the list and jumps to the middle of the range so
 * the user can swipe either way. Taps report the data index through the optional OnPageSelected
 * callback.
 */
package com.norneto.xiuyixiueng.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BPagerE2Adapter extends PagerAdapter implements OnPageChangeListener {

	private ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();

	private ViewPager viewPager;
	private LayoutInflater inflater;
	BaseActivity context = null;
	/**
	 * Holds one inflated page per view key; every position with that key gets the same View.
	 */
	private HashMap<Integer, View> imageViews = new HashMap<Integer, View>();
	
	OnPageSelected onPageSelected = null;
	
	public interface OnPageSelected {
		public void onSelected(int position, Object selectItem);
	}
	
	public BPagerE2Adapter(BaseActivity context, ViewPager viewPager){
		this.context = context;
		this.viewPager = viewPager;
		inflater = LayoutInflater.from(context);
	}	
	
	/**
	 * With zero or one banner every position maps to index 0; with n > 1 banners, position p maps
	 * to p % n.
	 */
	private int getPosition(int pst){
		if (itemObjects != null && itemObjects.size() > 1) {
			return pst % itemObjects.size();
		}
		return 0;
	}
	
	/**
	 * With one or two banners the key cycles over 0 to 2, so the current page and its neighbours
	 * get three different Views; example with two banners: position 5 gets key 2 and data index 1.
	 */
	private int getViewKey(int pst){
		if (itemObjects != null && itemObjects.size() > 0) {
			if (itemObjects.size() <= 2) {
				return pst % 3;
			} else {
				return pst % itemObjects.size();
			}
		}
		return 0;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	public OnPageSelected getOnPageSelected() {
		return onPageSelected;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		final int viewKey = getViewKey(position);
		System.out.println("instantiateItem pst-->>" + position);
		System.out.println("instantiateItem-->>" + viewKey);
		
		View itemView = imageViews.get(viewKey);
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.item_pager1, null);
			itemView.setTag(viewKey);
			imageViews.put(viewKey, itemView);
		}
		
		TextView tv = (TextView) itemView.findViewById(R.id.tv);
		
		// dataIndex is captured by the click listener below, so each tap reports the banner shown
		// on this page.
		final int dataIndex = getPosition(position);
		DbXBBannerBean obj = null;
		if (itemObjects != null && itemObjects.size() > 0) {
			obj = itemObjects.get(dataIndex);
			if (obj != null) {
				tv.setText(viewKey + "<---->" + position);
			}
		}
		
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showMgs("p" + viewKey);
				if (onPageSelected != null) {
					// Only the data index is passed on; the selected object is always null here.
					onPageSelected.onSelected(dataIndex, null);
				}
			}
		});
		
		((ViewPager)container).removeView(itemView);
		((ViewPager)container).addView(itemView);
		// Removing first lets a cached View that is still attached be added again without a
		// second-parent error, since destroyItem leaves it in place.
		return itemView;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		getViewKey(position);
	}
	
	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}
	
	/**
	 * A null list is ignored and the old data stays; the pager moves to the start position before
	 * the change is announced.
	 */
	public void setData(ArrayList<DbXBBannerBean> list) {
		if (list != null) {
			itemObjects = list;
			setDefaultItem();
			notifyDataSetChanged();
		}
	}
	
	// start in the middle of the virtual range, aligned to the first item
	public void setDefaultItem() {
		if (itemObjects.size() > 1) {
			int base = Integer.MAX_VALUE / 2;
			// Rounds the midpoint down to a multiple of the list size so the first page shows
			// banner 0; with four banners, 1073741823 % 4 = 3 and p = 1073741820.
			int p = base - base % itemObjects.size();
			viewPager.setCurrentItem(p);
		} else {
			viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
		}
	}
	
}
