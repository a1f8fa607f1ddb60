/*
 * Pair of callbacks, each given the WheelView, marking where scrolling starts and where it
 * finishes.
 */
package com.zendetro.tsp.wheelview;

/**
 * 当文本选择框上滚动列表项开始和结束滚动时的回调函数
 */
public interface OnWheelScrollListener {
	public void onScrollingStarted(WheelView wheel);
	public void onScrollingFinished(WheelView wheel);
}
