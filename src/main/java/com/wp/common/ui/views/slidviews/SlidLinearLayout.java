/*
 * Pull-to-refresh LinearLayout. It watches each touch after its children have handled it, and a
 * downward pull that starts with the content at its top and is released at least 60 dp lower
 * starts the head task. The touch state lives in downY. headInTask blocks new pulls until the
 * owner calls clearHeader. startHeadTask, whether reached from a pull or called directly, shows
 * the header and calls the OnStartTaskListener. There is no footer: clearFooter does nothing and
 * isFootInTask is always false.
 */
package com.wp.common.ui.views.slidviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的 LinearLayout：内容在顶部时向下拖动并松开，显示刷新头并开始 head task；
 * clearHeader 隐藏刷新头。
 */
public class SlidLinearLayout extends LinearLayout implements ISlideView {

	public interface OnStartTaskListener {
		void onStartHeadTask(Object... params);
	}

	private final TextView header;
	private OnStartTaskListener onStartTaskListener;
	/**
	 * When this is false, dispatchTouchEvent ignores pulls, but startHeadTask still works when
	 * called directly.
	 */
	private boolean headSwitch = true;
	private boolean headInTask = false;
	/** y of the pull's start, or -1 when the touch did not start at the top */
	private float downY = -1;
	private final float pullDistance;

	public SlidLinearLayout(Context context) {
		this(context, null);
	}

	public SlidLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Converts 60 dp to pixels. The drag distance is measured from downY against this value.
		pullDistance = 60 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		header.setVisibility(GONE);
		// 刷新头放在最上面，XML 中的子 View 排在它后面
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnStartTaskListener(OnStartTaskListener onStartTaskListener) {
		this.onStartTaskListener = onStartTaskListener;
	}

	/** Enables or disables the pull gesture. */
	public void setHeadSwitch(boolean headSwitch) {
		this.headSwitch = headSwitch;
	}

	/**
	 * Shows the refreshing header and calls the listener with params unchanged (null stays
	 * null).
	 */
	@Override
	public void startHeadTask(Object... params) {
		headInTask = true;
		header.setText("正在刷新...");
		header.setVisibility(VISIBLE);
		if (onStartTaskListener != null) {
			onStartTaskListener.onStartHeadTask(params);
		}
	}

	@Override
	public void clearHeader() {
		headInTask = false;
		header.setVisibility(GONE);
	}

	@Override
	public void clearFooter() {
	}

	@Override
	public boolean isHeadInTask() {
		return headInTask;
	}

	@Override
	public boolean isFootInTask() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get each event first, so inner lists keep scrolling. The pull logic only
		// observes the event and can claim the gesture below.
		boolean handled = super.dispatchTouchEvent(ev);
		// While pulls are disabled or a refresh is running, any pull in progress is dropped.
		if (!headSwitch || headInTask) {
			downY = -1;
			return handled;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that starts while anything inside can still scroll up is not a pull, and -1
			// marks it so.
			downY = canScrollUp(this) ? -1 : ev.getY();
			// 在顶部时要收到后续的 MOVE / UP
			return handled || downY >= 0;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && ev.getY() - downY > 0) {
				// The label switches at pullDistance. At density 2 that is 120 px, so a 100 px
				// drag shows 下拉刷新 and a 130 px drag shows 松开刷新.
				header.setText(ev.getY() - downY >= pullDistance ? "松开刷新" : "下拉刷新");
				header.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release at least pullDistance below the start triggers the refresh and reports the
			// event as consumed. A shorter release, or a cancel, hides the header again.
			if (downY >= 0 && ev.getY() - downY >= pullDistance) {
				downY = -1;
				startHeadTask();
				return true;
			}
			downY = -1;
			header.setVisibility(GONE);
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			header.setVisibility(GONE);
			break;
		}
		return handled;
	}

	/** True when some view inside can still scroll up, i.e. the content is not at its top. */
	static boolean canScrollUp(View view) {
		// -1 asks about scrolling upward. The recursion checks each visible descendant, so a
		// nested list that is not at its top blocks the pull.
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == VISIBLE
						&& canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
