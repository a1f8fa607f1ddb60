/*
 * Sends one message through MailManager to an in-process GreenMail SMTP server and checks its
 * subject, recipient and body. The test waits up to ten seconds for delivery rather than checking
 * right after the call, so sendSSLMail need not have delivered the message by the time it returns.
 */
package com.zendetro.base.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class MailManagerTest {

	/**
	 * dynamicPort lets GreenMail take a free port instead of 3025, so the sender must read the
	 * actual port from the running server.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(
			new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());

	@Test
	public void sendsTheMessageOnItsOwnThread() throws Exception {
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost("127.0.0.1");
		sender.setPort(greenMail.getSmtp().getPort());
		MailManager manager = new MailManager();
		manager.setMailSender(sender);

		manager.sendSSLMail("driver@example.com", "Alarm", "Car 1 left the area");

		// Waits up to 10000 ms for one message; false means nothing arrived in that time.
		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		MimeMessage received = greenMail.getReceivedMessages()[0];
		assertEquals("Alarm", received.getSubject());
		assertEquals("driver@example.com", received.getAllRecipients()[0].toString());
		assertTrue(GreenMailUtil.getBody(received).contains("Car 1 left the area"));
	}
}
