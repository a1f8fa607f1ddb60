/*
 * Checked exception outside the message-list hierarchy, carrying at most plain text.
 */
package com.zendetro.base.exception;

/**
 * 系统异常，一般表示系统级别的错误
 */
public class SystemException extends Exception {

	public SystemException() {
		super();
	}

	public SystemException(String message) {
		super(message);
	}

}
