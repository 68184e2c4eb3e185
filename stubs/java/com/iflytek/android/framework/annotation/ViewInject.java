package com.iflytek.android.framework.annotation;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.
// BaseActivity fills the annotated fields after setContentView.

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();

    /** name of the listener kind to set, e.g. "onClick" */
    String listenerName() default "";

    /** name of the activity's method that the listener calls */
    String methodName() default "";
}
