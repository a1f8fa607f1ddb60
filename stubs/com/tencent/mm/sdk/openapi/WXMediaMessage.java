// Plain stand-in for the WeChat share SDK's message (a share service, which no registry serves).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/**
	 * Typed WXTextObject here; in the SDK it takes any IMediaObject.
	 */
	public WXTextObject mediaObject;
	public String description;

	public WXMediaMessage(WXTextObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
