/*
 * Type annotation kept at runtime that carries one string value, empty unless set, readable
 * through reflection.
 */
package com.quaralia.ccplugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SubProcess {
    String value() default "";
}
