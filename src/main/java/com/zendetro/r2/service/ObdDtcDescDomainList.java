/*
 * Serializable holder for a list of ObdDtcDescDomain plus a page count.
 * RemoteHessianService.getObdDtcDescCur and getObdDtcDescHis return this type.
 */
package com.zendetro.r2.service;

import java.io.Serializable;
import java.util.List;

/**
 * 消息相关
 * 
 *
 */
public class ObdDtcDescDomainList implements Serializable
{

	private List<ObdDtcDescDomain> obdDtcDescList; 
	
	/**
	 * Set separately from the list and never checked against its size.
	 */
	private long pages; 

	public List<ObdDtcDescDomain> getObdDtcDescList() {
		return obdDtcDescList;
	}

	public void setObdDtcDescList(List<ObdDtcDescDomain> obdDtcDescList) {
		this.obdDtcDescList = obdDtcDescList;
	}

	public long getPages() {
		return pages;
	}

	public void setPages(long pages) {
		this.pages = pages;
	}

}
