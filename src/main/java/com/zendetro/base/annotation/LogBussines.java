/*
 * Runtime annotation for types and fields that names a property and the log types to record;
 * unlike BusinessLogAnnotation it has no value element.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *     记录日志注解
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.TYPE })
public @interface LogBussines {
	String property() default "";
	LogType[] logType() default LogType.WHEN_ALL;
}
