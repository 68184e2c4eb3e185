package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

public class PluginEntry {
    public final String service;
    public final AbsPlugin plugin;

    public PluginEntry(String service, AbsPlugin plugin) {
        this.service = service;
        this.plugin = plugin;
    }
}
