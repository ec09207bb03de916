package com.wp.common.ui.views.slidviews;

/**
 * 下拉刷新 / 上拉加载的容器。
 */
public interface ISlideView {

	/** Shows the refreshing header and starts the head task with params. */
	void startHeadTask(Object... params);

	/** Ends the head task and hides the header. */
	void clearHeader();

	/** Ends the foot task. */
	void clearFooter();

	boolean isHeadInTask();

	boolean isFootInTask();
}
