/*
 * Read-only carrier of one code book entry. The constructor sets all five fields and there are
 * only getters, so changing an entry means building a new instance.
 */
package com.zendetro.base.util.codebook;

import java.io.Serializable;

/**
 * Value object of one code book entry; CodeBookManager copies each provider's ICodeBook into it.
 */
public class CodeBookVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codeKey;

	private String codeType;

	private String codeValue;

	private Integer codeStatus;

	private String codeDesc;

	/**
	 * Arguments are stored as given, in the order key, type, value, status, description. Nothing
	 * is checked, so null values reach the getters unchanged.
	 */
	public CodeBookVO(String codeKey, String codeType, String codeValue, Integer codeStatus, String codeDesc) {
		this.codeKey = codeKey;
		this.codeType = codeType;
		this.codeValue = codeValue;
		this.codeStatus = codeStatus;
		this.codeDesc = codeDesc;
	}

	public String getCodeKey() {
		return codeKey;
	}

	public String getCodeType() {
		return codeType;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public Integer getCodeStatus() {
		return codeStatus;
	}

	public String getCodeDesc() {
		return codeDesc;
	}
}
