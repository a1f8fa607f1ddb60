/*
 * Bundles the writer, the model map and the template name that one template run needs. They are
 * set only in the constructor and read through getters, with no null checks.
 */
package com.zendetro.base.web.templete;

import java.io.Writer;
import java.util.Map;

/**
 * 模版执行的上下文: 输出的 Writer、数据模型和模版名
 */
public class TemplateContext {

	private Writer out;

	private Map<String, Object> model;

	private String templateName;

	/**
	 * @param out 输出
	 * @param model 数据模型
	 * @param templateName 模版名(含扩展名)
	 */
	public TemplateContext(Writer out, Map<String, Object> model, String templateName) {
		this.out = out;
		this.model = model;
		this.templateName = templateName;
	}

	public Writer getOut() {
		return out;
	}

	public Map<String, Object> getModel() {
		return model;
	}

	public String getTemplateName() {
		return templateName;
	}
}
