package com.iflytek.cip.util;

import android.util.Log;

import com.iflytek.cip.BuildConfig;

/** The program's log; on while BuildConfig.CROSS_LOG is set. */
public class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void i(String message) {
        if (BuildConfig.CROSS_LOG) {
            Log.i("CIP", message);
        }
    }
}
