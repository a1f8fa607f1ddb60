package com.zendetro.base.aop;

/**
 * <pre>
 * 一些用于AOP记录日志的常用常量。
 * </pre>
 */
public interface AopConsts {
	/**
	 * Used as a ThreadLocalContext key; only its presence matters, not the stored value.
	 */
	String REFUSE_DATA_ACCESS = "refuse"; //拒绝数据权限控制	
}
