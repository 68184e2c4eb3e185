package com.limpoxe.fairy.core;

// Stand-in for the com.limpoxe.fairy.core SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class PluginLoader {
}
