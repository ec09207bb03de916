package com.norneto.xiuyixiueng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfShared;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Guide pager. Tapping buttonGo saves the installed version under KEY_ISFIRST_STR and moves on to
 * FrameActivity with the forwarded page and data.
 */
public class MainNavigateActivity extends BaseActivity implements
		View.OnClickListener {
	/** 图片指纹 **/
	LinearLayout viewPoints;
	private ViewPager mainViewpager;
	// //////////////other/////////////////////////////////
	/** ViewPager数据适配器 **/
	private MainPagerAdapter pagerAdapter;

	private String page;

	private Serializable pageData;
	/**
	 * Kept if the package lookup fails.
	 */
	private String versionName = "v2.0.2";

	class MainPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		private ArrayList<ItemBean> items = new ArrayList<ItemBean>();
		private Context context;
		private LayoutInflater inflater;
		/** 内部缓存 **/
		private HashMap<Integer, View> views = new HashMap<Integer, View>();

		/**
		 * ViewPager每页面对应中的信息
		 * 
		 */
		class ItemBean {
			int itemOutId;
			int itemId;

			ItemBean() {
			}
		}

		public MainPagerAdapter(Context context) {
			super();
			this.context = context;
			pWidth = (int) context.getResources().getDimension(
					R.dimen.value_10);
			// Each dot is value_10 square with a third of that on each side, e.g. 30 px gives 10
			// px left and right.
			margin = pWidth * 1 / 3;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Pages are tagged with their position in instantiateItem, so the view is found by
			// that tag here.
			View view = container.findViewWithTag(position);
			if (view != null) {
				((ViewPager) container).removeView(view);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Must run after viewPoints is looked up. It builds one dot per item and highlights the
		 * first.
		 */
		public void initData() {
			ItemBean itemBean = new ItemBean();
			itemBean.itemOutId = R.layout.item_navigate1;
			items.add(itemBean);
			iconImages = new Button[items.size()];
			viewPoints.removeAllViews();
			for (int i = 0; i < iconImages.length; i++) {
				Button iconImage = new Button(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pWidth, pWidth);
				params.rightMargin = margin;
				params.leftMargin = margin;
				iconImage.setLayoutParams(params);
				iconImages[i] = iconImage;
				if (i == 0) {
					iconImage
							.setBackgroundResource(R.drawable.icon_book_current);
				} else {
					iconImage.setBackgroundResource(R.drawable.icon_book);
				}
				viewPoints.addView(iconImage);
			}
			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ItemBean itemBean = items.get(position);

			// The cache is never cleared, so each page is inflated once and later reused.
			View view = views.get(position);
			if (view == null) {
				view = this.inflater.inflate(itemBean.itemOutId, null);
				view.setTag(position);
				views.put(position, view);
			}
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			isEnd = 0;
			if (isGo) {
				isGo = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// isEnd counts consecutive idle callbacks at position 3 with no offset. From the third
			// one on, isGo is set; any other scroll or state change resets both.
			if (isEnd > 2 && position == 3 && positionOffset == 0 && positionOffsetPixels == 0) {
				isGo = true;
			} else {
				isGo = false;
			}
			if (position == 3 && positionOffset == 0 && positionOffsetPixels == 0) {
				isEnd++;
			} else {
				isEnd = 0;
			}
		}

		@Override
		public void onPageSelected(int position) {
			isEnd = 0;
			// Highlights only the dot of the selected page.
			if (iconImages != null) {
				for (int i = 0; i < iconImages.length; i++) {
					if (i != position) {
						iconImages[i].setBackgroundResource(R.drawable.icon_book);
					} else {
						iconImages[i].setBackgroundResource(R.drawable.icon_book_current);
					}
				}
			} // 图片指纹
		}

		private Button[] iconImages = null;
		private int pWidth;
		private int margin;
		private int isEnd = 0;
		private boolean isGo = false;
	}

	@Override
	public void findViews() {
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setIsCheck();

		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			page = getIntent().getStringExtra("INTENT_PAGE");
			pageData = getIntent().getSerializableExtra(
					"INTENT_PAGE_DATA");
		} catch (Exception e) {
		}
		LogActs.d("page n mm-->>" + page);

		viewPoints = (LinearLayout) findViewById(R.id.viewPoints);
		mainViewpager = (ViewPager) findViewById(R.id.mainViewpager);
		pagerAdapter = new MainPagerAdapter(this);
		pagerAdapter.initData();
		mainViewpager.setAdapter(pagerAdapter);
		mainViewpager.setOnPageChangeListener(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonGo:

			// finish below makes a second tap see isFinishing and do nothing.
			if (!(isFinishing())) {
				ToolOfShared.saveData(MainNavigateActivity.this,
						"KEY_ISFIRST_STR", versionName);
				// 保存版本信息
				Intent intent = new Intent();
				intent.setClass(MainNavigateActivity.this,
						FrameActivity.class);
				intent.putExtra("INTENT_PAGE", page);
				intent.putExtra("INTENT_PAGE_DATA", pageData);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		setTitleStatusLayout(null);
		init(savedInstanceState);
	}

	@Override
	protected void onPause() {
		toolOfSafe.setIsProtect(true);
		super.onPause();
	}

	@Override
	public void setActions() {
	}

}
