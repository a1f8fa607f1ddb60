// Plain stand-in for the WeChat share SDK's API factory (a share service, which no registry
// serves). The handles it makes act as if the messenger app were installed and took every
// request; the last request sent is kept for getLastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private static SendMessageToWX.Req lastRequest;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String registeredAppId) {
				return registeredAppId != null;
			}

			@Override
			public boolean openWXApp() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				synchronized (WXAPIFactory.class) {
					lastRequest = req;
				}
				return true;
			}
		};
	}

	/**
	 * The last request sent through any handle made here, or null.
	 */
	public static synchronized SendMessageToWX.Req getLastRequest() {
		return lastRequest;
	}
}
