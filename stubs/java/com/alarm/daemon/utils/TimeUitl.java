package com.alarm.daemon.utils;

// Stand-in for the keep-alive daemon library (no public coordinates): only the members that
// com.iflytek.cip calls. Values kept in the library's own preferences.

import android.content.Context;

public class TimeUitl {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("alarm_daemon", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
