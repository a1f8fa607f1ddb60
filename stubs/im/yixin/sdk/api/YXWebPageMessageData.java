// Plain stand-in for the Yixin share SDK's web page content (a share service, which no registry
// serves).
package im.yixin.sdk.api;

public class YXWebPageMessageData {

	public String url;

	public YXWebPageMessageData(String url) {
		this.url = url;
	}
}
