// Plain stand-in for the WeChat share SDK's text content (a share service, which no registry
// serves).
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

	public String text;
}
