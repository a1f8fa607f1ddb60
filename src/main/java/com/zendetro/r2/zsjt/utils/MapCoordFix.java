/*
 * Converts coordinates through Converter.getEncryPoint, but only when the switch is on and the
 * point lies inside a fixed box.
 */
package com.zendetro.r2.zsjt.utils;

public class MapCoordFix {

	public static Converter.Point Fix(double x, double y,String MapCoordFixSW) {
		Converter.Point point = null;
		// A switch of 0, or either value within 1 of zero, returns null without converting. The
		// box then needs 70 < x < 136 and 1 < y < 54, so x = 150 also yields null.
		if ("0".equals(MapCoordFixSW) || Math.abs(x) <= 1 ||Math.abs(y) <= 1) {
			return point;
		}

		int left = 70; // 区域确定，必须在这个范围
		int right = 136;
		int top = 54;
		int bottom = 1;

		if (x > left && x < right && y > bottom && y < top) {

			double encryX = 0.0; // 加密后的经纬度//
			double encryY = 0.0;

			// Exceptions are swallowed, so a failing getEncryPoint leaves point null.
			try {

				Converter converter = new Converter();
				point = converter.getEncryPoint(x, y);
				encryX = point.getX(); // 国家高德坐标系加密
				encryY = point.getY();

			} catch (Exception e) {

			}
		}
		return point;
	}

	public static void Fix(long x, long y,String MapCoordFixSW) {
		if ("0".equals(MapCoordFixSW) || Math.abs(x) <= 1 || Math.abs(y) <= 1) {
			return;
		}
		// 区域确定，必须在这个范围
		int left = 70;
		int right = 136;
		int top = 54;
		int bottom = 1;
		if (x > left && x < right && y > bottom && y < top) {
			double encryX = 0.0; // 加密后的经纬度//
			double encryY = 0.0;

			try {
				Converter converter = new Converter();

				Converter.Point point = converter.getEncryPoint(x, y);

				encryX = point.getX(); // 国家高德坐标系加密
				encryY = point.getY();
				x = ((long) (encryX));
				y = ((long) (encryY));

			} catch (Exception e) {

			}
		}
	}
}
