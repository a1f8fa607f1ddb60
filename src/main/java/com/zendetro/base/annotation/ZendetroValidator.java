package com.zendetro.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * 验证器注解。表明实现一个验证器。验证器主要用于对实体数据执行验证。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Component
public @interface ZendetroValidator {
	/**
	 * 表明该验证器应用到哪些实体。多个实体以逗号分隔。如果不写，表示应用到所有实体。
	 * 如果是多个实体，最后一个实体为该验证器可用于的实体，其余的为该验证器绑定该实体所要用到的其它实体。
	 */
	public String value () default "";
}
