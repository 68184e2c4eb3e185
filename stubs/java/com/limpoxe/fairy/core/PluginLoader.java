package com.limpoxe.fairy.core;

// Stand-in for the Fairy plug-in framework (not on the registries): only the members that
// com.iflytek.cip calls. No plug-ins are loaded here.

import android.app.Application;

public class PluginLoader {
    public static void initLoader(Application application) {
    }
}
