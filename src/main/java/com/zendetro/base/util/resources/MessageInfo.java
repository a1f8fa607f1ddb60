package com.zendetro.base.util.resources;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 国际化消息: 按 key 从资源文件 messages(.properties) 中取得消息文本, 有参数时用 MessageFormat 填入参数.
 * 例如 MSG_01={0} 的日期格式不正确. 以参数 "生日" 得到 "生日 的日期格式不正确."
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资源文件的 baseName */
	public static final String BUNDLE_NAME = "messages";

	private String key;

	private Object[] args;

	/**
	 * @param key 消息 key
	 * @param args 消息参数, 依次填入 {0}、{1}...
	 */
	public MessageInfo(String key, Object... args) {
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return 消息文本; 没有参数时原样返回, 资源文件中没有此 key 时返回 key
	 */
	public String getMessage() {
		String text;
		try {
			// The bundle is looked up on every call, for the default locale.
			text = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			// A missing key or bundle yields the key itself, so callers always get some text.
			return key;
		}
		// Without args the text skips MessageFormat, so its apostrophes and braces stay as
		// written.
		if (args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
