// Plain stand-in for the WeChat share SDK's send-message request (a share service, which no
// registry serves).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {
		/** Tells this request apart in the reply. */
		public String transaction;
		public WXMediaMessage message;
	}
}
