/*
 * Contract for rendering a TemplateContext's template and model into its output.
 */
package com.zendetro.base.web.templete;

/**
 * 模版引擎接口，它负责基于模版和数据生成输出资源
 * 所有的模版引擎都必须实现该规范
 * 
 */
public interface TemplateEngine {
	
    void renderTemplate(TemplateContext context) throws Exception;

}
