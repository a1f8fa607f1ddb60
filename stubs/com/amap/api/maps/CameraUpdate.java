// Plain stand-in for the 3D map SDK's camera move (a renderer, which no registry serves): the
// target and zoom that AMap.moveCamera takes over.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
