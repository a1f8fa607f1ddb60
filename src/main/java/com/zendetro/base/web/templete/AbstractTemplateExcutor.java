package com.zendetro.base.web.templete;

import org.springframework.beans.factory.annotation.Required;

/**
 * 模版引擎抽象类
 * 
 */
public abstract class AbstractTemplateExcutor {

	protected TemplateEngine templateEngine;

	protected String templateExtension;

	/**
	 * Defaults to false, leaving rendered output as it is.
	 */
	protected boolean isReplaceBlank = false;

	/**
	 * 注入模版引擎
	 * 
	 * @param templateEngine
	 */
	@Required
	public void setTemplateEngine(TemplateEngine templateEngine) {
		this.templateEngine = templateEngine;
	}

	/**
	 * 取得模版引擎
	 * 
	 * @return templateEngine
	 */
	public TemplateEngine getTemplateEngine() {
		return templateEngine;
	}

	/**
	 * 是否去除生成的模版中的无效空行
	 * 
	 * @param isReplaceBlank
	 */
	public void setIsReplaceBlank(boolean isReplaceBlank) {
		this.isReplaceBlank = isReplaceBlank;
	}

	public String getTemplateExtension() {
		return templateExtension;
	}

	/**
	 * 设置模版扩展名 例如模版名字是T_Mobile_Temp 模版扩展名是ftl
	 * 
	 *        只用在传入模版的名字中不包含"."的时候起作用
	 * @param templateExtension
	 */
	public void setTemplateExtension(String templateExtension) {
		this.templateExtension = templateExtension;
	}

	/**
	 * templateName 例如 T_Mobile templateExtension 例如 ftl 如果模版名称中包含点(".")
	 *         ，则返回模版名称本身
	 * @param templateName
	 * @return
	 */
	protected String getFinalTemplateName(String templateName) {
		String t = templateName;
		// indexOf <= 0 adds the extension when there is no dot or only a leading one: "T_Mobile"
		// with "ftl" becomes "T_Mobile.ftl", ".x" becomes ".x.ftl", "a.b" stays. A null
		// templateName throws here.
		if (t.indexOf(".") <= 0 && templateExtension != null) {
			t += "." + templateExtension;
		}
		return t;
	}

}
