package com.zendetro.base.aop;

/**
 * <pre>
 *     日志详细信息(字段修改)
 * </pre>
 */
public interface IBusinessLogDetail {
	/**
	 * 属性名称
	 * 
	 * @param fieldName
	 */
	void setFieldName(String fieldName);
	
	/**
	 * 原值
	 * @param originValue
	 */
	void setOriginValue(String originValue);
	
	/**
	 * 修改值
	 * @param newValue
	 */
	void setNewValue(String newValue);
	
	/**
	 * 修改类型,方便日志记录
	 * @param type
	 */
	void setType(String type);
	
	/**
	 * 业务日志
	 * @param businessLog
	 */
	public void setBusinessLog(IBusinessLog businessLog);
}
