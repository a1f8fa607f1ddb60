// Plain stand-in for the 3D map SDK's coordinate (a renderer, which no registry serves).
package com.amap.api.maps.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Kept exactly as given here; the SDK's LatLng clamps latitude to ±90 and wraps longitude into
	 * ±180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "(" + latitude + "," + longitude + ")";
	}
}
