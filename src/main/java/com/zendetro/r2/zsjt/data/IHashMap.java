/*
 * Request parameter map that starts with empty username and password entries and can also carry a
 * reqData string.
 */
package com.zendetro.r2.zsjt.data;

import java.util.HashMap;

public class IHashMap extends HashMap<String, Object> {


	public IHashMap() {

		put("username", "");

		put("password", "");

	}

	
	public void setReqData(String reqData){
		put("reqData", reqData);

	}

}
