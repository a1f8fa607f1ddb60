/*
 * Message-list exception with only an empty constructor, so its list starts empty.
 */
package com.zendetro.base.exception;

public class TemplateExecuteException extends BaseException {
    public TemplateExecuteException() {
        super();
    }
}
