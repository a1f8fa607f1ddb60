/*
 * Checked application exception that can carry a forward path holder alongside the message entries
 * kept by its parent. Each constructor takes a message, a forward, both or neither, and the
 * forward stays null when not given.
 */
package com.zendetro.base.exception;

import com.zendetro.base.util.resources.MessageInfo;

public class ApplicationException extends BaseException {

	private ExceptionForward forward;

	public ExceptionForward getForward() {
		return forward;
	}

	public void setForward(ExceptionForward forward) {
		this.forward = forward;
	}

	public ApplicationException() {
		super();
	}

	public ApplicationException(ExceptionForward forward) {
		super();
		this.forward = forward;
	}

	public ApplicationException(MessageInfo messageInfo) {
		super(messageInfo);
	}

	public ApplicationException(MessageInfo messageInfo, ExceptionForward forward) {
		super(messageInfo);
		this.forward = forward;
	}

}
