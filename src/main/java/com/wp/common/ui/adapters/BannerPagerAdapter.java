package com.wp.common.ui.adapters;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wp.common.R;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页广告轮播：循环的 ViewPager（多张时虚拟页数为 张数 x LOOP_COUNT，位置对数据取模），
 * 下方圆点指示当前页，startScroll 后每 4 秒自动翻页，点击回调 OnPageSelected。
 */
public class BannerPagerAdapter extends PagerAdapter implements OnPageChangeListener {

	/** 自动翻页间隔（毫秒） */
	private static final long SCROLL_DELAY = 4000;
	/**
	 * Rounds of the looping range. Kept far below Integer.MAX_VALUE: ViewPager's scroll offset is
	 * page width x position, which must stay inside an int.
	 */
	private static final int LOOP_COUNT = 1000;

	private ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();

	private ViewPager viewPager;
	private ViewGroup points;
	BaseActivity context = null;
	private SyncBitmap syncBitmap;
	private HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();
	private Handler handler = new Handler(Looper.getMainLooper());

	OnPageSelected onPageSelected = null;

	public interface OnPageSelected {
		/**
		 * @param position the data index of the tapped banner
		 * @param item the tapped DbXBBannerBean
		 */
		public void onSelected(int position, Object item);
	}

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (itemObjects.size() > 1) {
				int next = viewPager.getCurrentItem() + 1;
				if (next < getCount()) {
					viewPager.setCurrentItem(next);
				} else {
					setDefaultItem();
				}
			}
			handler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public BannerPagerAdapter(BaseActivity context, ViewPager viewPager, ViewGroup points) {
		this.context = context;
		this.viewPager = viewPager;
		this.points = points;
		syncBitmap = SyncBitmap.create(context);
	}

	/**
	 * Maps a virtual position to a data index.
	 */
	private int getPosition(int pst) {
		if (itemObjects.size() > 1) {
			return pst % itemObjects.size();
		}
		return 0;
	}

	/**
	 * Cache key for page views. With 1 or 2 items it cycles through 3 keys so the current page and
	 * both neighbours get distinct views.
	 */
	private int getViewKey(int pst) {
		if (itemObjects.size() <= 2) {
			return pst % 3;
		}
		return pst % itemObjects.size();
	}

	@Override
	public int getCount() {
		return itemObjects.size() > 1 ? itemObjects.size() * LOOP_COUNT : itemObjects.size();
	}

	/** Pages are rebuilt after setData, so they show the new banners. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int viewKey = getViewKey(position);
		// Views are cached per key and never destroyed; a cached view is detached before it is
		// added again.
		ImageView itemView = imageViews.get(viewKey);
		if (itemView == null) {
			itemView = new ImageView(context);
			itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.put(viewKey, itemView);
		}

		final int dataIndex = getPosition(position);
		final DbXBBannerBean obj = itemObjects.get(dataIndex);
		String imageUrl = obj.getImageUrl();
		// 相对地址加上服务地址前缀（同广告链接）
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
			imageUrl = "http://203.0.113.10:88/maintain" + imageUrl;
		}
		itemView.setImageDrawable(null);
		syncBitmap.display(itemView, imageUrl);

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPageSelected != null) {
					onPageSelected.onSelected(dataIndex, obj);
				}
			}
		});

		container.removeView(itemView);
		container.addView(itemView);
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
		selectPoint(getPosition(position));
	}

	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}

	/**
	 * A null list is ignored and keeps the previous data. A new list rebuilds the dots and moves
	 * the pager back to its start position.
	 */
	public void setData(ArrayList<DbXBBannerBean> list) {
		if (list != null) {
			itemObjects = list;
			points.removeAllViews();
			// 只有一张时不显示圆点
			if (itemObjects.size() > 1) {
				int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
				for (int i = 0; i < itemObjects.size(); i++) {
					ImageView point = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(margin, 0, margin, 0);
					points.addView(point, params);
				}
			}
			notifyDataSetChanged();
			setDefaultItem();
		}
	}

	private void selectPoint(int index) {
		for (int i = 0; i < points.getChildCount(); i++) {
			((ImageView) points.getChildAt(i)).setImageResource(i == index ? R.drawable.dot_select
					: R.drawable.dot_default);
		}
	}

	// start in the middle of the virtual range, aligned to the first item
	public void setDefaultItem() {
		int size = itemObjects.size();
		viewPager.setCurrentItem(size > 1 ? size * (LOOP_COUNT / 2) : 0, false);
		selectPoint(0);
	}

	/** Starts turning the pages automatically. */
	public void startScroll() {
		stopScroll();
		handler.postDelayed(scrollTask, SCROLL_DELAY);
	}

	public void stopScroll() {
		handler.removeCallbacks(scrollTask);
	}
}
