/*
 * Abstract checked exception that keeps a list of message entries. The message-taking constructor
 * uses the entry's text as the exception message and stores that entry as the first list item;
 * more entries can be appended later.
 */
package com.zendetro.base.exception;

import com.zendetro.base.util.resources.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseException extends Exception{


	private List<MessageInfo> errorList = new ArrayList<MessageInfo>();

	public BaseException(){
		super();
	}
	
	public BaseException(MessageInfo messageInfo){
		// The entry must not be null, since its message is read before it is stored.
		super(messageInfo.getMessage());
		errorList.add(messageInfo);
	}

	
	/**
	 * @return the errorList
	 */
	public List<MessageInfo> getErrorList() {
		return errorList;
	}

	public void setErrorList(List<MessageInfo> errorList) {
		this.errorList = errorList;
	}

	/**
	 * 增加一个错误信息到异常内的错误信息集合对象
	 * 
	 * @param messageInfo
	 * @return 如果成功则返回true
	 */
	public boolean addErrorMessage(MessageInfo messageInfo) {
		return errorList.add(messageInfo);
	}
		
}
