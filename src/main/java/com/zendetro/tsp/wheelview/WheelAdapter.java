/*
 * Supplies a wheel's items as strings by index, along with their count and a maximum length.
 */
package com.zendetro.tsp.wheelview;

/**
 * 文本选择框的适配器
 */
public interface WheelAdapter {
	public int getItemsCount();	
	public String getItem(int index);
	public int getMaximumLength();
}
