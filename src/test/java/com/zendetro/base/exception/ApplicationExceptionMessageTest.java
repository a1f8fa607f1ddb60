/*
 * Checks that an application exception formats its message from the messages.properties bundle,
 * filling in its argument. A further error added with a key that the bundle lacks keeps the key
 * itself as its message.
 */
package com.zendetro.base.exception;

import static org.junit.Assert.*;

import com.zendetro.base.util.resources.MessageInfo;

import org.junit.Test;

/**
 * Bundle messages (messages.properties) carried by the application exceptions.
 */
public class ApplicationExceptionMessageTest {

	@Test
	public void exceptionCarriesTheFormattedBundleMessage() {
		ApplicationException e = new FilterFormatNotValidException(new MessageInfo("MSG_01", "birthday"));
		assertEquals("birthday \u7684\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e.", e.getMessage());
		e.addErrorMessage(new MessageInfo("NO_SUCH_KEY"));
		assertEquals(2, e.getErrorList().size());
		assertEquals("NO_SUCH_KEY", e.getErrorList().get(1).getMessage());
	}
}
