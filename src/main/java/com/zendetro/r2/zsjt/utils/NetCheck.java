/*
 * Reports whether the device currently has a connected active network.
 */
package com.zendetro.r2.zsjt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheck {

	/**
	 * checkNetWorkStatus:(检查网络是否可用). <br/>
	 * 
	 * @return 当前有已连接的网络时为true
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which also counts as
		// offline.
		return info != null && info.isConnected();
	}
}
