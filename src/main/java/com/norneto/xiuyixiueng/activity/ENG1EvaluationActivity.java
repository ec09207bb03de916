/*
 * Shows two evaluation lists as swipeable pages under a two-button tab bar. The radio group and
 * the ViewPager follow each other: checking a button moves the pager, and selecting a page checks
 * the matching button. The current-item check stops the two listeners from bouncing back and
 * forth. CheckinPagerAdapter creates fragments lazily and caches them in views by position, which
 * lets updateData forward a refresh to one page and lets onScroll reset the refresh indicators of
 * every cached page.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.fragment.BaseFragment;
import com.norneto.xiuyixiueng.fragment.ENG1EvAllFragment;
import com.norneto.xiuyixiueng.fragment.ENG1EvOrderFragment;

import java.util.HashMap;

public class ENG1EvaluationActivity extends BaseActivity{
	ViewPager viewpager;
	CheckinPagerAdapter pagerAdapter;
	RadioGroup radioGroup;
	/**
	 * Button ids in page order; the array length also sets the number of pages.
	 */
	int[] tabIds = new int[]{R.id.radio0,R.id.radio1};
	private Resources resources;
	int textNormColor,textPressColor;
	/**
	 * Fragments keyed by page index, filled on demand by getItem.
	 */
	HashMap<Integer,BaseFragment> views =new HashMap<Integer, BaseFragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ev_order);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_evaluation);
		resources = getResources();
		textNormColor = resources.getColor(R.color.tab_text_norm);
		textPressColor = resources.getColor(R.color.tab_text_press);
		pagerAdapter = new CheckinPagerAdapter(this, getSupportFragmentManager(), this); 
		viewpager.setAdapter(pagerAdapter);
		
	}

	@Override
	public void setActions() {
		//RadioGroup 中RadioButton的监听事件
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				//得到当前的View
				RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
				//得到当前View的索引index
				int index = radioGroup.indexOfChild(radioButton);
				if (viewpager.getCurrentItem()!=index) {
					viewpager.setCurrentItem(index);
				}
				//取消选中和设置选中的文本颜色
				for (int i = 0; i < radioGroup.getChildCount(); i++) {
					RadioButton rButton = (RadioButton) radioGroup.getChildAt(i);
					if(i==index){
						rButton.setTextColor(textPressColor);
					}else{
						rButton.setTextColor(textNormColor);
					}
				}
			}
		});
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Fires on every scroll step, so partly pulled headers or footers on any cached
				// page are dropped as soon as the user swipes.
				pagerAdapter.onScroll();
			}
			@Override
			public void onPageSelected(int arg0) {
				radioGroup.check(tabIds[arg0]);
			}
		});
		// Runs after the listener is set, so this first check also colours the first tab and shows
		// page 0.
		radioGroup.check(tabIds[0]);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class CheckinPagerAdapter extends FragmentStatePagerAdapter {
		final ENG1EvaluationActivity activity;
		private Context context;

		public CheckinPagerAdapter(ENG1EvaluationActivity activity,FragmentManager fm,Context context) {
			super(fm);
			this.activity=activity;
			this.context=context;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = container.findViewWithTag(position);
			if (view!=null) {
				((ViewPager)container).removeView(view);
			}
		}
		
		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}
		
		public void onScroll(){
			for(Integer key : activity.views.keySet()){
				BaseFragment view = activity.views.get(key);
				if (view!=null) {
					ISlideView slideView = view.getSlidListView();
					if (slideView!=null) {
						// Only headers and footers that are not running a task are cleared, so a
						// refresh in progress keeps its indicator.
						if (!slideView.isHeadInTask()) {
							slideView.clearHeader();
						}
					}
					if (slideView!=null) {
						if (!slideView.isFootInTask()) {
							slideView.clearFooter();
						}
					}
				}
			}
		}
		
		@Override
		public int getCount() {
			return activity.tabIds.length;
		}

		@Override
		public Fragment getItem(int position){
			BaseFragment view = activity.views.get(position);
			// Only positions 0 and 1 create a fragment; any other position caches null and returns
			// it.
			if (view==null) {
				switch (position) {
				case 0:
					view = new ENG1EvOrderFragment();
					break;
				case 1:
					view = new ENG1EvAllFragment();
					break;
				default:
					break;
				}
				activity.views.put(position, view);
			}
			return view;
		}
	}

	@Override
	public void updateData(Object... receive) {
		if (receive!=null) {
			if (receive.length==1) {
				// receive[0] is a boxed Integer, so it matches the map keys directly: 0 refreshes
				// the first page and 1 the second, but only once that fragment exists. Other
				// values and other argument counts are ignored.
				switch ((Integer)receive[0]) {
				case 0:
					BaseFragment baseFragment = views.get(receive[0]);
					if (baseFragment!=null) {
						baseFragment.updateData();
					}
					break;
				case 1:
					BaseFragment baseFragment1 = views.get(receive[0]);
					if (baseFragment1!=null) {
						baseFragment1.updateData();
					}
					break;
				default:break;
				}
			}else {}
		}
	}
	
}
