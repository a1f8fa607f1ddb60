/*
 * Callback receiving a WheelView with its old and new values when its selection changes.
 */
package com.zendetro.tsp.wheelview;

/**
 * 滚轮当前选中项改变时的回调接口
 */
public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
