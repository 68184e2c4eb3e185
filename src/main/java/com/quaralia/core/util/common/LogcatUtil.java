/*
 * Writes debug lines to logcat under one fixed tag; null is logged as the text "null".
 */
package com.quaralia.core.util.common;

import android.util.Log;

/**
 * 输出到 logcat 的调试日志
 */
public class LogcatUtil {

    private static final String TAG = "Epoint";

    public static void d(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
