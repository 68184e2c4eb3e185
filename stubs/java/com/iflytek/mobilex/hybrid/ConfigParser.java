package com.iflytek.mobilex.hybrid;

// Stand-in for the iFlytek mobilex hybrid SDK (not served): a WebView container whose pages call
// native plugins through one JavaScript object; only the members that com.iflytek.cip uses.

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigParser {
    /** JS service name -> plugin class name, registered by the Application. */
    private static final Map<String, String> PLUGINS = new LinkedHashMap<>();
    private static boolean publish;

    public static void registerPlugins(String service, String className) {
        PLUGINS.put(service, className);
    }

    public static String getPluginClass(String service) {
        return PLUGINS.get(service);
    }

    public static void openPublish(android.content.Context context) {
        publish = true;
    }

    public static void openDebugger() {
        publish = false;
    }

    /** Route urls are handed on unchanged: the container loads them as they are. */
    public static String parseUrl(String url) {
        return url;
    }
}
