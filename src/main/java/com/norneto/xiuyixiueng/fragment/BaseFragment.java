/*
 * Supplies default no-op hooks for refreshing data and exposing a slide view, which subclasses
 * override.
 */
package com.norneto.xiuyixiueng.fragment;

import android.support.v4.app.Fragment;

import com.wp.common.ui.views.slidviews.ISlideView;

public class BaseFragment extends Fragment {
	public void updateData() {
	}

	public ISlideView getSlidListView() {
		return null;
	}
	
}
