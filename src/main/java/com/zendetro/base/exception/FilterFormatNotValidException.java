/*
 * Application exception created either empty or with one message entry, never with a forward.
 */
package com.zendetro.base.exception;

import com.zendetro.base.util.resources.MessageInfo;

public class FilterFormatNotValidException extends ApplicationException {

	public FilterFormatNotValidException() {
		super();
	}
	
	public FilterFormatNotValidException(MessageInfo messageInfo){
		super(messageInfo);
	}
}
