package com.zendetro.base.annotation;

/**
 * 业务日志的记录时机
 */
public enum LogType {
	/** 所有操作都记录 */
	WHEN_ALL
}
