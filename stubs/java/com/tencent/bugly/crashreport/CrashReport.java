package com.tencent.bugly.crashreport;

// Stand-in for Bugly's crash report (served, but its native library can't load on the JVM and it
// is not on the class path): only the members that com.iflytek.cip calls. Nothing is reported.

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
