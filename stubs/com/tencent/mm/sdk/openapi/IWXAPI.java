// Plain stand-in for the WeChat share SDK's API handle (a share service, which no registry
// serves). See WXAPIFactory for what the stand-in does with a request.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * @return false when the messenger app could not be opened
	 */
	boolean openWXApp();

	boolean sendReq(SendMessageToWX.Req req);
}
