/*
 * Reads a static field by class and field name through reflection, bypassing access checks; any
 * failure, including naming an instance field, prints the stack trace and returns null.
 */
package com.quaralia.core.util.reflect;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 类的静态字段值；类或字段不存在时返回null
     */
    public static Object getField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
