package com.zendetro.base.mail;

import javax.mail.MessagingException;

/**
 * Callers get no result of the delivery itself; only building the message can throw to them.
 */
public interface IMailManager {
    /**
     * 添加 发送SSL邮件 方法
     * @param to  收件人邮箱
     * @param subject 邮件主题（邮件题目）
     * @param content 邮件内容
     * @throws MessagingException
     */
    void sendSSLMail(String to, String subject, String content) throws MessagingException;
}
