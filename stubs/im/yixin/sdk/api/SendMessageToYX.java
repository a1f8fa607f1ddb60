// Plain stand-in for the Yixin share SDK's send-message request (a share service, which no
// registry serves).
package im.yixin.sdk.api;

public class SendMessageToYX {

	private SendMessageToYX() {
	}

	public static class Req {
		/** Tells this request apart in the reply. */
		public String transaction;
		public YXMessage message;
		/** Where the message goes, as the caller numbers it. */
		public int scene;
	}
}
