package com.zendetro.base.aop;

import java.util.Date;

/**
 * 记录日志接口
 */
public interface IBusinessLog {
	/**
	 * 设置创建用户
	 * @param userId
	 */
	void setUserId(String userId);
	
	/**
	 * 设置修改对象
	 * @param objectName
	 */
	void setObjectName(String objectName);
	
	/**
	 * 设置类型
	 * @param type
	 */
	void setType(String type);
	
	/**
	 * 设置日志创建日期
	 * @param time
	 */
	void setCreatedDate(Date time);
}
