/*
 * Runtime annotation for types and fields that marks business logging, with a text value, a
 * property name and the log types that apply.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 记录业务日志专用注解
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.TYPE })
public @interface BusinessLogAnnotation {
	String value() default "";
	String property() default "";
	// With no logType given, the array holds only WHEN_ALL.
	LogType[] logType() default LogType.WHEN_ALL;
}
