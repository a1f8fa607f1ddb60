/*
 * Holds a result code and the to-do and in-progress task counts, all as strings, with a toString
 * that prints all three.
 */
package com.zendetro.r2.zsjt.data;

/**
 * 待办业务计算所需数据
 *
 */
public class TaskCountDomain {
	
    private String resultCode;
    private String TaskToDoCount;//待办数
    private String TaskDoingCount;//在办数
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getTaskToDoCount() {
		return TaskToDoCount;
	}
	public void setTaskToDoCount(String taskToDoCount) {
		this.TaskToDoCount = taskToDoCount;
	}
	public String getTaskDoingCount() {
		return TaskDoingCount;
	}
	public void setTaskDoingCount(String taskDoingCount) {
		this.TaskDoingCount = taskDoingCount;
	}
	
	/**
	 * Example: resultCode "0" with counts "3" and "1" gives "TaskCountDomain [resultCode=0,
	 * TaskToDoCount=3, TaskDoingCount=1]".
	 */
	public String toString() {
		String str = "";
		str += "TaskCountDomain [resultCode=" + resultCode
				+", TaskToDoCount=" +TaskToDoCount +	
				", TaskDoingCount="+ TaskDoingCount + "]";
		return str;
	}
	
	
	
	
}
