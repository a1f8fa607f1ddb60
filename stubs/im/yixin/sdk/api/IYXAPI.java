// Plain stand-in for the Yixin share SDK's API handle (a share service, which no registry serves).
// See YXAPIFactory for what the stand-in does with a request.
package im.yixin.sdk.api;

public interface IYXAPI {

	boolean registerApp();

	boolean sendRequest(SendMessageToYX.Req req);
}
