/*
 * Renders a template into a String from one model object. Each field declared on the object's
 * class becomes a model entry, read through BeanUtils, and the template name defaults to the
 * object's simple class name. getFinalTemplateName appends templateExtension, the injected
 * TemplateEngine writes into a StringWriter, and blanks are stripped when isReplaceBlank is set.
 */
package com.zendetro.base.web.templete;

import com.zendetro.base.util.BeanUtils;
import com.zendetro.base.util.StringUtils;

import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通过模板生成字符串
 */
public class ObjectToByteExcutor extends AbstractTemplateExcutor{
	
	private static final Log LOG = LogFactory.getLog(ObjectToByteExcutor.class);
	
	/**
	 * 执行
	 */
	public String excuteTemplate(Object object) throws Exception{
		return excuteTemplate(null,object);
	}
	/**
	 * 可以指定模板文件
	 */
	public String excuteTemplate(String templateName,Object object)throws Exception{
		// At least one argument is needed to choose a template; with both null there is no name to
		// use.
		if(templateName==null && object==null){
			LOG.error("All arguments of this method invocation are null,please least set one of them!!");
			throw new IllegalArgumentException("All arguments of this method invocation are null,please least set one of them!!");
		}
		String objectName = null;
		if(object==null){
			objectName = null;
		}else{
			objectName = object.getClass().getSimpleName();
		}
		// For example, an Order object with no template name and extension ftl gives the template
		// "Order.ftl".
		if(templateName==null){
			templateName = objectName;
		}
		Map<String, Object> modelMap = new HashMap<String, Object>();
		if(object!=null){
			// getDeclaredFields covers only the object's own class, not inherited fields; a field
			// that BeanUtils reports as missing is still stored, with a null value.
			Field[] allFields = object.getClass().getDeclaredFields();
			for (Field field : allFields) {
				String fieldName = field.getName();
				Object o = null;
                try {
                    o = BeanUtils.getValue(object, fieldName);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                modelMap.put(fieldName, o);
			}
		}
		Writer out = new StringWriter();
		TemplateContext templateContext = new TemplateContext(out, modelMap, getFinalTemplateName(templateName));
		templateEngine.renderTemplate(templateContext);
		String resultString = out.toString();
		if(isReplaceBlank){
			resultString = StringUtils.replaceBlank(resultString);
		}
		out.flush();
		out.close();
		return resultString;
	}
	
}
