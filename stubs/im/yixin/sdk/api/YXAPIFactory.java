// Plain stand-in for the Yixin share SDK's API factory (a share service, which no registry
// serves). The handles it makes act as if the messenger app were installed and took every
// request; the last request sent is kept for getLastRequest.
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {

	private static SendMessageToYX.Req lastRequest;

	private YXAPIFactory() {
	}

	public static IYXAPI createYXAPI(Context context, final String appId) {
		return new IYXAPI() {
			@Override
			public boolean registerApp() {
				return appId != null;
			}

			@Override
			public boolean sendRequest(SendMessageToYX.Req req) {
				synchronized (YXAPIFactory.class) {
					lastRequest = req;
				}
				return true;
			}
		};
	}

	/**
	 * The last request sent through any handle made here, or null.
	 */
	public static synchronized SendMessageToYX.Req getLastRequest() {
		return lastRequest;
	}
}
