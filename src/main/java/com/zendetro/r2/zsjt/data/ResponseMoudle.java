/*
 * Serializable base class holding only the server's result code as a string, in a protected field
 * that subclasses can reach.
 */
package com.zendetro.r2.zsjt.data;

import java.io.Serializable;

public class ResponseMoudle implements Serializable {
	protected String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
