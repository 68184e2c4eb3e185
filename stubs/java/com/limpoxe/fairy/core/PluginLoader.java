package com.limpoxe.fairy.core;

// Stand-in for the Fairy plug-in framework (not on the registries): only the members that
// com.iflytek.cip calls. Like the framework, initLoader puts a wrapper around the host
// Application's base context (the framework's wrapper resolves plug-in classes and resources; this
// one hands everything on to the base). No plug-ins are loaded here.

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;

public class PluginLoader {
    public static void initLoader(Application application) {
        try {
            Field base = ContextWrapper.class.getDeclaredField("mBase");
            base.setAccessible(true);
            Context context = (Context) base.get(application);
            if (!(context instanceof ContextWrapper)) {
                base.set(application, new ContextWrapper(context));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
