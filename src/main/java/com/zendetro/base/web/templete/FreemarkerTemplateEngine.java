package com.zendetro.base.web.templete;

import freemarker.template.Template;

import org.springframework.beans.factory.annotation.Required;

/**
 * Freemarker 模版引擎, 模版从 FreemarkerManager 的配置中加载
 */
public class FreemarkerTemplateEngine implements TemplateEngine {

	private FreemarkerManager freemarkerManager;

	@Required
	public void setFreemarkerManager(FreemarkerManager freemarkerManager) {
		this.freemarkerManager = freemarkerManager;
	}

	/**
	 * 执行 context 中指定的模版, 输出到 context 的 Writer; 引擎的 flush 不会作用于该 Writer
	 */
	@Override
	public void renderTemplate(TemplateContext context) throws Exception {
		// The name resolves against the FreemarkerManager's configuration; a missing template
		// throws an IOException.
		Template template = freemarkerManager.getConfiguration().getTemplate(context.getTemplateName());
		// Wrapped so that a flush from the template does not reach the caller's Writer.
		template.process(context.getModel(), new NonFlushingWriter(this, context.getOut()));
	}
}
