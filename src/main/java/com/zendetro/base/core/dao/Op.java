package com.zendetro.base.core.dao;

/**
 * 查询条件的比较运算符,由 EntityFilter 渲染到 HQL 中
 */
public enum Op {
	/** 等于 */
	EQUAL("="),
	/** 不等于 */
	NOT_EQUAL("<>"),
	/** 大于 */
	GREATER(">"),
	/** 大于等于 */
	GREATER_EQUAL(">="),
	/** 小于 */
	LESS("<"),
	/** 小于等于 */
	LESS_EQUAL("<="),
	/** 模糊匹配,值两边加 % */
	LIKE("like"),
	/** 包含于集合,值为 Collection */
	IN("in");

	/**
	 * Written verbatim into HQL between the property and the parameter.
	 */
	private final String operator;

	private Op(String operator) {
		this.operator = operator;
	}

	/**
	 * @return HQL 中的运算符
	 */
	public String getOperator() {
		return operator;
	}
}
