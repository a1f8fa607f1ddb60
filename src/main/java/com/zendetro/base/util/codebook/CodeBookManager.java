/*
 * Merges code-book entries from every configured provider into one list of value objects.
 * getFilteredList passes the same filter to each provider in list order, copies each entry's key,
 * type, value, status and description into a new CodeBookVO, and appends the results, so
 * duplicates across providers are kept.
 */
package com.zendetro.base.util.codebook;

import com.zendetro.base.core.dao.EntityFilter;

import java.util.ArrayList;
import java.util.List;

public class CodeBookManager implements ICodeBookManager {
	
	/**
	 * Injected through setCodeBookDaos and must be set before getFilteredList, which iterates it
	 * directly.
	 */
	List<ICodeBookProvider> codeBookDaos;
	
	public List<CodeBookVO> getFilteredList(EntityFilter tf){
		List<CodeBookVO> allList=new ArrayList<CodeBookVO>();
		for (ICodeBookProvider codeBookDao:codeBookDaos){
			allList.addAll(getFilteredListForOneDao(tf,codeBookDao));
		}
		return allList;
	}
	
	private List<CodeBookVO> getFilteredListForOneDao(EntityFilter tf,ICodeBookProvider codeBookDao){
		List<ICodeBook> list=codeBookDao.getFilteredList(tf);
		List<CodeBookVO> codeBookVOList=new ArrayList<CodeBookVO>();
		for (ICodeBook codeBook:list){
			codeBookVOList.add(new CodeBookVO(codeBook.getCodeKey(),codeBook.getCodeType(),codeBook.getCodeValue(),codeBook.getCodeStatus(),codeBook.getCodeDesc()));
		}
		
		return codeBookVOList;
	}
	
	public void setCodeBookDaos(List codeBookDaos) {
		this.codeBookDaos = codeBookDaos;
	}
	
	
	
}
