/*
 * Builds a multipart MIME message from the recipient, subject and plain-text content, then sends
 * it through the injected JavaMailSender on a new background thread, so the caller returns before
 * delivery. setMailSender must be called before sendSSLMail.
 */
package com.zendetro.base.mail;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class MailManager implements IMailManager {

    private JavaMailSender mailSender;

    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    @Override
    public void sendSSLMail(String to, String subject, String content) throws MessagingException {
        final MimeMessage mail = mailSender.createMimeMessage();
        // The true flag makes the helper build a multipart message.
        MimeMessageHelper helper = new MimeMessageHelper(mail, true);
        // The thread captures this final local, so it uses the sender held at call time even if
        // setMailSender later replaces the field.
        final JavaMailSender sender = mailSender;

        helper.setTo(to); // 收件人
        helper.setSubject(subject);
        helper.setText(content);

        //开启线程异步发送邮件
        new Thread(){
            @Override
            public void run() {
                try {
                    sender.send(mail);
                } catch (MailException e) {
                    // A send failure only prints a stack trace on the background thread and never
                    // reaches the caller.
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
