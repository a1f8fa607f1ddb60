/*
 * Field annotation that turns a field into a query condition when search criteria are submitted as
 * a map, with a filter name and a comparison operator taken from Op.
 */
package com.zendetro.base.annotation;

import com.zendetro.base.core.dao.Op;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 该注解用于在查询提交MAP到后台条件时使用.
 * </pre>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface SearchFilter {
	//不写即为属性名
	String filterName() default "";

	Op op() default Op.EQUAL;//默认等于
}
