/*
 * Declares a runtime-visible annotation for fields and methods that holds one permission code, so
 * reflection can find which permission a member needs.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用在Action中的方法上，标注该方法所需权限的code
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.METHOD })
public @interface Allow {
	String permissionCode() default "";
}
