/*
 * Converts dp to pixels using the display density.
 */
package com.zendetro.r2.zsjt.utils;

import android.content.Context;

public class CommonUtils {

	/**
	 * dip2px:(dp值转为像素值，四舍五入). <br/>
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28 pixels.
		return (int) (dpValue * scale + 0.5f);
	}
}
