/*
 * Marker info-window adapter that returns null from both methods, so AMap falls back to its
 * default info window.
 */
package com.zendetro.r2.zsjt.adapter;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class AlarmWindow implements AMap.InfoWindowAdapter{

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;  
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
}
