/*
 * Runtime annotation on fields and methods that describes how a stored value is shown as text,
 * with a display format, a label naming the field, and whether the value is converted.
 */
package com.zendetro.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对于type=Text表示的值，可以定义checkbox，radio的显示值的格式 For example, 对此值进行转换，转换的KEY及相应的匹配值
 * Status#value Status#text
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD, ElementType.METHOD })
public @interface Text {
	String format() default ""; // 如果format没有设定，则使用枚举类在static中定义的Map TEXT_MAP
	String label() default "";//键，字段中文名称
	boolean convert() default true;//是否要进行转义
}
