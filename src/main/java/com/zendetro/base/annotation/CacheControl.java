/*
 * Drives the method caching aspect: "add" caches a method's result under its class, method and
 * arguments, and any other controlType clears that class's cached entries after the call.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 对指定方法进行缓存控制, 可定义为添加,或者移除缓存
 * </pre>
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.METHOD })
public @interface CacheControl {
	String CACHE_ADD = "add";
	String CACHE_REMOVE = "remove";

	String controlType() default CACHE_ADD;
	
	// When true, the aspect sets a thread-local flag that turns off data access control while the
	// method runs to fill the cache.
	boolean refuseAccessControl() default false;
}
