package com.zendetro.base.xml;

import java.util.Map;

/**
 * One XML element as SaxToObjectHandler sees it: URI, names and attributes are recorded at element
 * start, the text value at element end. A target field of this type (or a subclass) receives the
 * whole element instead of only its text.
 */
public class SaxElement {

	private String uri;

	private String localName;

	private String elementName;

	/** Attributes keyed by qualified name. */
	private Map<String, String> attrs;

	/** Text of the element. */
	private String value;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public Map<String, String> getAttrs() {
		return attrs;
	}

	/**
	 * Stores the caller's map itself, not a copy; changing that map afterwards changes this
	 * element's attributes.
	 */
	public void setAttrs(Map<String, String> attrs) {
		this.attrs = attrs;
	}

	/**
	 * The element's text, set at the element's end; before that it is null.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
