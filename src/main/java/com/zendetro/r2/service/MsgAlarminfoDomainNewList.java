/*
 * Serializable holder for one page of MsgAlarminfoDomainNew entries plus a page count.
 * RemoteHessianService's alarm queries return this type.
 */
package com.zendetro.r2.service;

import java.io.Serializable;
import java.util.List;

/**
 * 消息相关
 * 
 *
 */
public class MsgAlarminfoDomainNewList implements Serializable
{
	
	private List<MsgAlarminfoDomainNew> alarminfoList; 
	
	/**
	 * Set independently of the list. Nothing here checks it against the list size.
	 */
	private long pages; 

	public List<MsgAlarminfoDomainNew> getAlarminfoList() {
		return alarminfoList;
	}

	public void setAlarminfoList(List<MsgAlarminfoDomainNew> alarminfoList) {
		this.alarminfoList = alarminfoList;
	}

	public long getPages() {
		return pages;
	}

	public void setPages(long pages) {
		this.pages = pages;
	}

}
