package com.iflytek.android.framework.base;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.

import android.app.Activity;
import android.view.View;

import com.iflytek.android.framework.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews(this, BaseActivity.class, getWindow().getDecorView());
    }

    /** Sets each @ViewInject field of the target (up to the base class) to its view in root, and binds the named click method. */
    public static void injectViews(final Object target, Class<?> base, View root) {
        for (Class<?> c = target.getClass(); c != base; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                    if (view != null && "onClick".equals(inject.listenerName())) {
                        final Method method = c.getMethod(inject.methodName(), View.class);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(target, v);
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
