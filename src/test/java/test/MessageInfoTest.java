/*
 * JUnit test: before each test a MessageInfo is built for key MSG_01, and the test asserts that
 * its message equals the expected text with placeholder {0} left unfilled.
 */
package test;

import com.zendetro.base.util.resources.MessageInfo;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * 消息国际化测试类
 * 
 */
public class MessageInfoTest {

	private MessageInfo messageInfo;

	@Before
	public void setUp() throws Exception {
		// 初始化消息资源
		this.messageInfo = new MessageInfo("MSG_01");
	}

	@Test
	public void testGetMessage() {
		String expected = "{0} 的日期格式不正确.";
		String resultStr = this.messageInfo.getMessage();
		Assert.assertEquals(expected, resultStr);
	}

}
