/*
 * Builds one lazily created FreeMarker Configuration from its settings. Templates load from the
 * classpath under templatePath, resolved relative to this class; template errors are rethrown; and
 * the default encoding is set. The encoding, cache size and path setters take effect only if
 * called before the first getConfiguration(), because the configuration is built once and then
 * reused.
 */
package com.zendetro.base.web.templete;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.TemplateExceptionHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 对Freemarker配置的封装
 *
 */
public class FreemarkerManager {

	private final static Log LOG = LogFactory.getLog(FreemarkerManager.class);

	private Configuration config;
	
	protected String encoding = "utf-8";
	
	/**
	 * Zero or less keeps FreeMarker's default cache storage; a positive value such as 50 becomes
	 * the setting "strong:50".
	 */
	protected int mruMaxStrongSize = 0;
	
	protected String templatePath = "/templates";
	
	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getMruMaxStrongSize() {
		return mruMaxStrongSize;
	}

	public void setMruMaxStrongSize(int mruMaxStrongSize) {
		this.mruMaxStrongSize = mruMaxStrongSize;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	/**
	 * Synchronized so that concurrent first calls create only one configuration.
	 */
	public synchronized Configuration getConfiguration() throws Exception {
		if (config == null) {
			config = createConfiguration();
		}
		//去除输出中的模版空行
		config.setWhitespaceStripping(true); 
		return config;
	}

	protected Configuration createConfiguration() throws Exception {
		Configuration c = new Configuration();
		ClassTemplateLoader ctl = new ClassTemplateLoader(getClass(), templatePath);
		c.setTemplateLoader(ctl);
		c.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		c.setObjectWrapper(new DefaultObjectWrapper());
		if (mruMaxStrongSize > 0) {
			c.setSetting(Configuration.CACHE_STORAGE_KEY, "strong:" + mruMaxStrongSize);
		}
		if (encoding != null) {
			c.setDefaultEncoding(encoding);
		}
		return c;
	}
}
