// Plain stand-in for the 3D map SDK's map view (a renderer, which no registry serves). It draws no
// map: it is a real FrameLayout that hosts one AMap and shows the shown marker's info window as a
// child view, so the screens inflate, run and can be inspected.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String CAMERA_STATE = "mapview.camera";

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Restores the camera saved by onSaveInstanceState, if any.
	 */
	public void onCreate(Bundle savedInstanceState) {
		double[] camera = savedInstanceState == null ? null
				: savedInstanceState.getDoubleArray(CAMERA_STATE);
		if (camera != null) {
			getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(camera[0], camera[1]), (float) camera[2]));
		}
	}

	public void onResume() {
		// Nothing is rendered, so there is nothing to start.
	}

	public void onPause() {
		// Nothing is rendered, so there is nothing to stop.
	}

	/**
	 * Drops the markers, lines and info window.
	 */
	public void onDestroy() {
		if (map != null) {
			map.clear();
		}
	}

	/**
	 * Saves the camera target and zoom for onCreate.
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (map != null && map.getCameraTarget() != null) {
			LatLng target = map.getCameraTarget();
			outState.putDoubleArray(CAMERA_STATE,
					new double[] { target.latitude, target.longitude, map.getCameraZoom() });
		}
	}

	/**
	 * The one map this view hosts.
	 */
	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}
}
