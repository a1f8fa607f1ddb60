/*
 * Shifts a WGS-84 point into GCJ-02 by adding latitude and longitude offsets. The offsets come
 * from two polynomial-plus-sine series, taken relative to (105, 35). Each raw offset is then
 * turned into degrees using the radii of curvature at the point's latitude on the ellipsoid given
 * by A and EE.
 */
package com.zendetro.r2.zsjt.utils;

/**
 * 坐标转换：GPS坐标(WGS-84) 转 国家测绘局坐标(GCJ-02)，即高德地图所用的坐标系.
 * 按公开的偏移公式计算（克拉索夫斯基椭球），中国境外的点原样返回.
 */
public class Converter {

	/** 克拉索夫斯基椭球长半轴 */
	private static final double A = 6378245.0;

	/** 椭球第一偏心率的平方 */
	private static final double EE = 0.00669342162296594323;

	/**
	 * 经纬度点，x为经度，y为纬度.
	 */
	public static class Point {

		/**
		 * Longitude in x and latitude in y; set only by the constructor.
		 */
		private double x;
		private double y;

		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}
	}

	/**
	 * getEncryPoint:(WGS-84坐标加密为GCJ-02坐标). <br/>
	 * 
	 * @param x 经度
	 * @param y 纬度
	 * @return 加密后的点，x为经度，y为纬度
	 */
	public Point getEncryPoint(double x, double y) {
		if (outOfChina(x, y)) {
			return new Point(x, y);
		}
		// Both series receive the longitude difference first and the latitude difference second.
		double dLat = transformLat(x - 105.0, y - 35.0);
		double dLon = transformLon(x - 105.0, y - 35.0);
		double radLat = y / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Divides by the meridian radius of curvature, a(1-e²)/(1-e²sin²φ)^1.5, times π/180, which
		// turns the latitude shift into degrees.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		// Divides by the parallel's radius, a/sqrt(1-e²sin²φ)·cosφ, times π/180, so the same shift
		// gives more degrees of longitude further from the equator.
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new Point(x + dLon, y + dLat);
	}

	/**
	 * 是否在中国境外（粗略的矩形范围）.
	 */
	private static boolean outOfChina(double lon, double lat) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
				+ 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y
				+ 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
