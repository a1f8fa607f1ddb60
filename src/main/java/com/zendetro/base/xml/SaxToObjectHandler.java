/*
 * Fills one object of a given class from SAX events by matching element names to the class's
 * declared field names. The constructor creates the object and records each field's type.
 * startElement pushes each accepted name and, for fields of a SaxElement type, stores a new
 * SaxElement holding the element's names and attributes. endElement pops the name and writes the
 * collected text into that SaxElement or straight into the field.
 */
package com.zendetro.base.xml;

import com.zendetro.base.exception.SystemException;
import com.zendetro.base.util.BeanUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * sax解析成对象的HANDLER
 * 暂不支持集合型对象
 * 
 */
public class SaxToObjectHandler extends DefaultHandler {
	
	private static final Log LOGGER = LogFactory.getLog(SaxToObjectHandler.class);
	
	/**
	 * Maps declared field names to their types. Filled once by the constructor and holds only
	 * fields declared on the class itself.
	 */
	protected Map<String, Class> fieldMap =  new HashMap<String, Class>() ;
	
	/**
	 * Names of accepted open elements. The same filter guards the push and the pop, so they stay
	 * paired.
	 */
	protected Stack<String> elementNameStack =  new  Stack<String>();
	
	protected Object result = null;
	
	protected String currentValue = "";
	
	/**
	 * When null, every element is accepted. Otherwise only the listed names are accepted.
	 */
	protected Set<String> targetElementNames = null;
	
	/**
	 * If creating the result fails, the cause is only logged, and the SystemException carries just
	 * the message.
	 */
	public <T> SaxToObjectHandler(Class<T> cls, Set<String> targetElementNames) throws SystemException{
		this.targetElementNames = targetElementNames;
		try {
			creatResult(cls);
		} catch (Exception e) {
			LOGGER.error(cls + " creat failed!!", e);
			throw new SystemException(cls + " creat failed!!");
		}  
		Field[] fields = cls.getDeclaredFields();
		for (Field f : fields) {
			fieldMap.put(f.getName(), f.getType());
		}
	}
	
	public void addTargetElementName(String targetElementName){
		if(targetElementNames==null){
			targetElementNames = new HashSet<String>();
		}
		targetElementNames.add(targetElementName);
	}
	
	/**
	 * Leaves an empty, non-null set, so every element is skipped from then on until a name is
	 * added. A null set accepts all elements.
	 */
	public void cleanTargetElementNames(){
		if(targetElementNames!=null){
			targetElementNames.clear();
		}
	}
	
	public Object getResult(){
		return result;
	}
	
	public <T> SaxToObjectHandler(Class<T> cls) throws SystemException{
		this(cls, null);
	}
	
	/**
	 * Needs an accessible no-argument constructor. Subclasses can override this to build the
	 * result another way.
	 */
	protected <T> void creatResult(Class<T> cls) throws InstantiationException, IllegalAccessException{
		result = cls.newInstance();  
	}
	
	@SuppressWarnings("unchecked")
	public void startElement(String uri, String localName, String elementName,  
			Attributes attributes) throws SAXException {  
		
		LOGGER.debug("start---uri: " +  uri + " | localName: " +  localName + " | elementName: " + elementName);
		// Text read before this element (e.g. indentation) is not part of its value.
		currentValue = "";
		
		if(targetElementNames!=null && !targetElementNames.contains(elementName)){
			return ; 
		}
		// Pushed even when no field matches, so endElement always has a name to pop.
		elementNameStack.push(elementName);
		Class cls = fieldMap.get(elementName);
		if(cls!=null&&SaxElement.class.isAssignableFrom(cls)){
			try {
				SaxElement se = (SaxElement)cls.newInstance();
				
				se.setUri(uri);
				se.setLocalName(localName);
				se.setElementName(elementName);
				Map<String, String> attrsMap = new HashMap<String, String>();
				
				for(int i=0; i<attributes.getLength();i++){
					attrsMap.put(attributes.getQName(i), attributes.getValue(i));
					LOGGER.debug("attributes: " + attributes.getQName(i) + ": " + attributes.getValue(i) + "   ");
				}
				se.setAttrs(attrsMap);
				// The SaxElement is stored before its text is known. endElement sets its value
				// later.
				BeanUtils.setFieldValue(result, elementName, se);
			} catch (NoSuchFieldException e){
				// A missing field or a failed creation is logged at debug level, and parsing
				// continues with the field unset.
				LOGGER.debug("Your class" + result.getClass() + " don't have the field " + elementName);
			}  catch (Exception e) {
				LOGGER.debug("Create instance of com.zendetro.fivestar.esb.handler.SaxElement error!!");
			} 
		}
	}
	
	/**
	 * SAX may split one text node into several calls, so the chunks are appended.
	 */
	public void characters(char[] ch, int start, int length)  
	throws SAXException  
	{  
		String value = new String(ch, start, length);
		
		currentValue += value;
		
	}
	
	public void endElement(String uri, String localName, String elementName)  
	throws SAXException {
		LOGGER.debug("end---uri: " +  uri + " | localName: " +  localName + " | elementName: " + elementName);
		if(targetElementNames!=null && !targetElementNames.contains(elementName)){
			// Cleared so that text inside a skipped element does not leak into the element around
			// it.
			currentValue = "";
			return ; 
		}
		
		LOGGER.debug("value: " +  currentValue );
		String currentElementName;
		// An empty stack yields a null name, and then no field is set.
		if (elementNameStack.isEmpty()) {
			currentElementName = null;
		} else {
			currentElementName = elementNameStack.pop();
		}
		
		if (currentElementName != null) {
			// Text equal to "null" in any case, for example "NULL", leaves the field untouched.
			if(!"null".equalsIgnoreCase(currentValue)){
				try {
					Class<SaxElement> c = SaxElement.class;
					Field fc = result.getClass().getDeclaredField(currentElementName);
					if(c.isAssignableFrom(fc.getType())){
						Object f = BeanUtils.getValue(result, currentElementName);
						// If the SaxElement was never created in startElement, the text is
						// dropped.
						if(f!=null)
							((SaxElement)f).setValue(currentValue);
					} else {
						BeanUtils.setFieldValue(result, currentElementName, currentValue);
					}
				} catch (NoSuchFieldException e) {
					LOGGER.debug("Your class" + result.getClass() + "don't have the field " + currentElementName);
				}   
			}
			// Resetting here means a parent element keeps only the text after its last child: for
			// <a>x<b>y</b>z</a>, b gets "y" and a gets "z".
			currentValue="";
		}
	}
	
}
