/*
 * Read access to one code-book entry; only the description is writable.
 */
package com.zendetro.base.util.codebook;

public interface ICodeBook {
	public String getCodeKey();
	public String getCodeType();
	public String getCodeValue();
	public Integer getCodeStatus();
	

	public String getCodeDesc();
	public void setCodeDesc(String codeDesc);
}
