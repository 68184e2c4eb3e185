/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class WXLogUtils {
    private static final CopyOnWriteArrayList<JsLogWatcher> watchers = new CopyOnWriteArrayList<>();

    public static void setJsLogWatcher(JsLogWatcher watcher) { if (!watchers.contains(watcher)) watchers.add(watcher); }

    public static void removeJsLogWatcher(JsLogWatcher watcher) { watchers.remove(watcher); }

    /** A log line of the page's JS; the engine hands each to the watchers. */
    public static void jsLog(int level, String log) { for (JsLogWatcher w : watchers) w.onJsLog(level, log); }

    public interface JsLogWatcher {
        void onJsLog(int level, String log);
    }
}
