// Plain stand-in for the Yixin share SDK's message (a share service, which no registry serves).
package im.yixin.sdk.api;

public class YXMessage {

	public YXWebPageMessageData messageData;
	public String title;
	public String description;
	/** The thumbnail, as encoded image bytes. */
	public byte[] thumbData;
}
