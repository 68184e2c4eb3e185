package com.limpoxe.fairy.core;

// Stand-in for the Fairy plug-in framework (not on the registries): only the members that
// com.iflytek.cip calls. No plug-ins are loaded here.

public class FairyGlobal {
    private static boolean localHtmlEnable;

    public static void setLocalHtmlenable(boolean enable) {
        localHtmlEnable = enable;
    }
}
