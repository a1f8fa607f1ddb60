// Plain stand-in for the 3D map SDK's map UI settings (a renderer, which no registry serves): it
// only keeps the zoom-controls switch that the screens set.
package com.amap.api.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
