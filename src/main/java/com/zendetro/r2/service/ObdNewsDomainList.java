/*
 * Serializable holder for a list of ObdNewsDomain plus a page count, returned by
 * RemoteHessianService.getSystemNews.
 */
package com.zendetro.r2.service;

import java.io.Serializable;
import java.util.List;

/**
 * 消息相关
 * 
 *
 */
public class ObdNewsDomainList implements Serializable
{

	private List<ObdNewsDomain> newList; 
	
	/**
	 * Filled independently of the list's size.
	 */
	private long pages; 

	public List<ObdNewsDomain> getNewList() {
		return newList;
	}

	public void setNewList(List<ObdNewsDomain> newList) {
		this.newList = newList;
	}

	public long getPages() {
		return pages;
	}

	public void setPages(long pages) {
		this.pages = pages;
	}
	
	

}
