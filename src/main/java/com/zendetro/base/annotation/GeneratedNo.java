/*
 * Runtime annotation on methods or fields that names the number to generate when an entity is
 * saved, with the number's format, its prefix and its number segment, all given as strings.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标注实体在保存时，要进行的编号的生成以及实体中属性的名称
 * 编号的自动生成，与特定的前缀、格式、编号段有关。
 * 属性：
 * 1. format： 表示该业务编号的格式
 * 2. pre：表示指定编号前缀，如果无设定，则表示该类型编号无前缀。
 * 3. end： 表示指定编号段，如果设定了前缀，则每个编号段的编号都在该前缀下一次递增，如果未设定前缀，则编号都在该编号段下一次递增。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.METHOD, ElementType.FIELD })
public @interface GeneratedNo {
	String format() default "";
	String pre() default "";
	String end() default "";
}
