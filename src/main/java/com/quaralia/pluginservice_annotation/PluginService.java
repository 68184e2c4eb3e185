/*
 * Marks a class as implementing the service types in value, with a tag and a level. CLASS
 * retention keeps the annotation in class files but hides it from runtime reflection.
 */
package com.quaralia.pluginservice_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示一个Service实现类
 *
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface PluginService {
    /**
     * 该实现类对应的Service类
     */
    Class<?>[] value();

    /**
     * 标签，默认为cover
     */
    String tag() default "cover";

    int level() default 0;
}
