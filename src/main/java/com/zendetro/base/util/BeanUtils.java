/*
 * Reads and writes a named member of an object by reflection. It tries the matching getter or
 * setter first and falls back to the declared field. Before a write, setFieldValue converts the
 * value to the field's numeric or Date type through convertValue, and leaves it unchanged when it
 * doesn't parse. Only methods and fields declared on the object's own class are found, not
 * inherited ones.
 */
package com.zendetro.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JavaBean属性操作工具类
 *
 *
 */
public class BeanUtils {

    private final static Log LOG = LogFactory.getLog(BeanUtils.class);

    private BeanUtils() {
    }

    /**
     * 获取类成员域的值
     *
     * @param target 要获取的类成员对象
     * @param fName 要获取的类成员域名
     * @return 成员的属性值
     * @throws NoSuchFieldException
     */
    public static Object getValue(Object target, String fName) throws NoSuchFieldException {
        Object o = null;

        // A null target, or a name that StringUtils.isNullString rejects, returns null without any
        // reflection.
        if (target == null || StringUtils.isNullString(fName)) {
            return o;
        }

        // A trailing "[]" is stripped, so "tags[]" is looked up as the member tags.
        if (fName.endsWith("[]")) {
            fName = fName.substring(0, fName.length() - 2);
        }

        try {
            Class clazz = target.getClass();
            // Name is "get" plus the name with its first character upper-cased, e.g. "name" gives
            // getName. Only a no-argument method declared on the target's own class matches.
            Method method = clazz.getDeclaredMethod("get" + StringUtils.upperFirstChar(fName));
            if (!Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            }
            o = method.invoke(target);
        } catch (Exception ex) {
            // Any getter failure falls back to the field, whether the method is missing or throws
            // when invoked. If the field is also missing, NoSuchFieldException reaches the caller.
            LOG.debug("there is no get method for" + fName, ex);

            Field field = target.getClass().getDeclaredField(fName);

            try {
                if (!Modifier.isPublic(field.getModifiers())) {
                    field.setAccessible(true);
                }

                o = field.get(target);
            } catch (Exception fe) {
                // A failed field read is only logged, so the method returns null.
                LOG.debug("get value faild", fe);
            }

        }

        return o;
    }

    /**
     * 设置类成员的值
     *
     * @param target 要设置的类成员对象
     * @param fName 要设置的类成员域名
     * @param fValue 域注入的值
     * @throws NoSuchFieldException
     */
    public static void setFieldValue(Object target, String fName, Object fValue) throws NoSuchFieldException {

        if (target == null || StringUtils.isNullString(fName)) {
            return;
        }

        if (fName.endsWith("[]")) {
            fName = fName.substring(0, fName.length() - 2);
        }

        // The field is looked up even when a setter exists, so a setter with no same-named field
        // throws NoSuchFieldException. The field's type drives both conversion and the setter's
        // parameter type.
        Field field = target.getClass().getDeclaredField(fName);
        Class fType = field.getType();

        // A null value skips conversion and is passed to the setter or field as is.
        if (fValue != null && ClassUtils.isSimpleType(fType)) {
            fValue = convertValue(fType, fValue);
        }

        try {
            Class clazz = target.getClass();
            // The setter must take exactly the field's declared type; for a field int age, only
            // setAge(int) matches, not setAge(Integer).
            Method method = clazz.getDeclaredMethod("set" + StringUtils.upperFirstChar(fName), fType);
            if (!Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            }
            method.invoke(target, fValue);
        } catch (Exception ex) {
            LOG.debug("there is no set method for" + ex);
            try {
                if (!Modifier.isPublic(field.getModifiers())) {
                    field.setAccessible(true);
                }

                // If the converted value doesn't fit the field type, this set throws and the
                // failure is only logged.
                field.set(target, fValue);
            } catch (Exception fe) {
                LOG.debug("set value faild", fe);
            }
        }


    }

    /**
     * 将注入值转换为目标属性的数据类型（数值类型与日期），无法转换时返回原值
     *
     * @param targetType 目标属性的数据类型
     * @param value 用户注入值
     * @return 转换后的数据值
     */
    private static Object convertValue(Class targetType, Object value) {
        // A value already of the target type, or a string that fails the StringUtils check, is
        // returned unchanged.
        Object o = value;

        if (int.class.isAssignableFrom(targetType) || Integer.class.isAssignableFrom(targetType)) {
            if (!(value.getClass().isAssignableFrom(int.class) || value instanceof Integer)) {
                if (StringUtils.isInteger(value.toString())) {
                    // For example, with target type int the string "42" becomes Integer 42, while
                    // "4.2" stays a String.
                    o = Integer.parseInt(value.toString());
                }
            }

        } else if (short.class.isAssignableFrom(targetType) || Short.class.isAssignableFrom(targetType)) {
            if (!(value.getClass().isAssignableFrom(short.class) || value instanceof Short)) {
                if (StringUtils.isShort(value.toString())) {
                    o = Short.parseShort(value.toString());
                }
            }

        } else if (long.class.isAssignableFrom(targetType) || Long.class.isAssignableFrom(targetType)) {
            if (!(value.getClass().isAssignableFrom(long.class) || value instanceof Long)) {
                if (StringUtils.isLong(value.toString())) {
                    o = Long.parseLong(value.toString());
                }
            }

        } else if (double.class.isAssignableFrom(targetType) || Double.class.isAssignableFrom(targetType)) {
            if (!(value.getClass().isAssignableFrom(double.class) || value instanceof Double)) {
                if (StringUtils.isDouble(value.toString())) {
                    o = Double.parseDouble(value.toString());
                }
            }

        } else if (float.class.isAssignableFrom(targetType) || Float.class.isAssignableFrom(targetType)) {
            if (!(value.getClass().isAssignableFrom(float.class) || value instanceof Float)) {
                if (StringUtils.isFloat(value.toString())) {
                    o = Float.parseFloat(value.toString());
                }
            }

        } else if (Date.class.isAssignableFrom(targetType)) {
            if (!(value instanceof Date)) {
                // Patterns are tried from most to least precise: a value with seconds matches this
                // one, and a value with only a date falls through to the last.
                o = DateUtils.toDate(value.toString(), "yyyy-MM-dd HH:mm:ss");
                if (o == null){
                    o = DateUtils.toDate(value.toString(), "yyyy-MM-dd HH:mm");
                }
                if (o == null){
                    o = DateUtils.toDate(value.toString(), "yyyy-MM-dd");
                }
                if (o == null){
                    // If no pattern parses, the original value is kept.
                    o = value;
                }
            }
        }

        return o;

    }

}
