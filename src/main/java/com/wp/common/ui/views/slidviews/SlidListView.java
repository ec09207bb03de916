/*
 * A list with pull-to-refresh and load-more: dispatchTouchEvent records where each touch started
 * and whether the list could scroll up or down at that moment, then uses the drag distance on
 * release to start a head task or a foot task. onScroll also starts a foot task when the last row
 * comes into sight. Starting a task sets headInTask or footInTask and calls the listener. Those
 * flags block further starts until the owner calls clearHeader or clearFooter.
 */
package com.wp.common.ui.views.slidviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头是 ListView 的 header view（点击位置因此比数据下标大 1），加载更多是 footer view。
 * 在顶部向下拖动并松开开始 head task；footer 打开时滚动到底部（或在底部向上拖动）开始 foot task。
 */
public class SlidListView extends ListView implements ISlideView, AbsListView.OnScrollListener {

	/**
	 * Each callback fires once per task start. The owner must call clearHeader or clearFooter when
	 * its work ends, or the in-task flag stays set and no new task can start.
	 */
	public interface OnStartTaskListener {
		void onStartHeadTask();

		void onStartFootTask();
	}

	private final TextView header;
	private final TextView footer;
	private OnStartTaskListener onStartTaskListener;
	private boolean headSwitch = true;
	/**
	 * Load-more stays off, and its footer stays hidden, until setFootSwitch(true).
	 */
	private boolean footSwitch = false;
	private boolean headInTask = false;
	private boolean footInTask = false;
	/** y where the touch started; atTop / atBottom tell where the list was then */
	private float downY;
	private boolean atTop;
	private boolean atBottom;
	/**
	 * Drag threshold in pixels: 60dp times density, for example 120 px at density 2.0.
	 */
	private final float pullDistance;

	public SlidListView(Context context) {
		this(context, null);
	}

	public SlidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		header = newLabel(context);
		footer = newLabel(context);
		// 包一层 LinearLayout：里面的 TextView 隐藏时，header / footer 的高度为 0
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(header);
		addHeaderView(headerBox, null, false);
		LinearLayout footerBox = new LinearLayout(context);
		footerBox.addView(footer);
		addFooterView(footerBox, null, false);
		// AbsListView keeps a single scroll listener, so setting another one elsewhere replaces
		// this one and stops scroll-triggered load-more.
		setOnScrollListener(this);
	}

	private TextView newLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		label.setPadding(0, padding, 0, padding);
		label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		label.setVisibility(GONE);
		return label;
	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	/** Enables or disables the pull-down refresh. */
	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;
	}

	/** Enables or disables load-more: the footer shows while it is on. */
	public void setFootSwitch(boolean footSwitch) {
		this.footSwitch = footSwitch;
		// While a foot task runs, its loading label is kept.
		if (!footInTask) {
			footer.setText("上拉加载更多");
		}
		// Switching load-more off during a load leaves the footer visible until clearFooter.
		footer.setVisibility(footSwitch || footInTask ? VISIBLE : GONE);
	}

	/** Shows the refreshing header and calls onStartHeadTask (params are not used here). */
	@Override
	public void startHeadTask(Object... params) {
		// The flag is set before the listener runs, so the listener already sees isHeadInTask()
		// true. This path does not check headSwitch.
		headInTask = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask();
		}
	}

	private void startFootTask() {
		footInTask = true;
		footer.setText("正在加载...");
		footer.setVisibility(VISIBLE);
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartFootTask();
		}
	}

	@Override
	public void clearHeader() {
		headInTask = false;
		header.setVisibility(GONE);
	}

	@Override
	public void clearFooter() {
		footInTask = false;
		footer.setText("上拉加载更多");
		// After a load the footer reappears only if load-more is still on.
		footer.setVisibility(footSwitch ? VISIBLE : GONE);
	}

	@Override
	public boolean isHeadInTask() {
		return headInTask;
	}

	@Override
	public boolean isFootInTask() {
		return footInTask;
	}

	private boolean canStartFoot() {
		// A foot task never starts while either task runs.
		return footSwitch && !footInTask && !headInTask;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// canScrollVertically(-1) false means the list is at its top.
			atTop = !canScrollVertically(-1);
			atBottom = !canScrollVertically(1);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the label changes here. At density 2, a 100 px drag shows the pull text and a
			// 130 px drag shows the release text.
			if (headSwitch && !headInTask && atTop && ev.getY() - downY > 0) {
				header.setText(ev.getY() - downY >= pullDistance ? "松开刷新" : "下拉刷新");
				header.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (headSwitch && !headInTask && atTop && ev.getY() - downY >= pullDistance) {
				startHeadTask();
			} else if (!headInTask) {
				header.setVisibility(GONE);
			}
			// An upward drag makes downY minus y positive. It must reach pullDistance from a touch
			// that began at the bottom.
			if (canStartFoot() && atBottom && downY - ev.getY() >= pullDistance) {
				startFootTask();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!headInTask) {
				header.setVisibility(GONE);
			}
			break;
		}
		// The event is always passed on, so the list still scrolls and takes taps.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Scrolled to the end (the footer row is in sight and the list has left its top): load more.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The counts include the header and footer rows. With 10 rows, total is 12, and first 5
		// with 7 visible gives 12 ≥ 12, which triggers. firstVisibleItem > 0 keeps a list that
		// fits on one screen, where the header row 0 is in sight, from loading on its own.
		if (canStartFoot() && firstVisibleItem > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startFootTask();
		}
	}
}
