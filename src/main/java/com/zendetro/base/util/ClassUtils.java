/*
 * Classifies a Class against two fixed sets: five numeric primitives, and those plus String,
 * Number and Date. A check is true when some set member is assignable from the given class, so
 * subclasses such as Integer or java.sql.Timestamp count as simple. Null yields false.
 */
package com.zendetro.base.util;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ClassUtils {

    private static final Set<Class> _baseTypes;

    private static final Set<Class> _simpleTypes;

    static {
        _baseTypes = new HashSet();
        _baseTypes.add(int.class);
        _baseTypes.add(short.class);
        _baseTypes.add(long.class);
        _baseTypes.add(float.class);
        _baseTypes.add(double.class);

        _simpleTypes = new HashSet();
        _simpleTypes.addAll(_baseTypes);
        _simpleTypes.add(String.class);
        _simpleTypes.add(Number.class);
        _simpleTypes.add(Date.class);
    }

    /**
     * 查找 Class 是否为简单类型 
     *
     * @param clazz
     * @return
     */
    public static boolean isSimpleType(Class clazz) {
        boolean result = false;

        if (clazz != null) {
            for (Class simpleType : _simpleTypes) {
                if (simpleType.isAssignableFrom(clazz)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 查找 Class 是否为基本数据类型
     *
     * @param clazz
     * @return
     */
    public static boolean isBaseType(Class clazz) {
        boolean result = false;

        if (clazz != null) {
            for (Class baseType : _baseTypes) {
                // A primitive class is assignable only from itself, so only int, short, long,
                // float and double match; Integer, boolean, byte and char do not.
                if (baseType.isAssignableFrom(clazz)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
