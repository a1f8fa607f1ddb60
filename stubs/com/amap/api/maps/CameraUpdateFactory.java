// Plain stand-in for the 3D map SDK's camera move factory (a renderer, which no registry serves).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/**
	 * A move that centres the camera on target at the given zoom level.
	 */
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
