package com.iflytek.logger;

// Stand-in for the iFlytek logger library (not served): only the members that com.iflytek.cip
// calls. It writes to Android's log.

import android.util.Log;

public class UnicLog {
    private static boolean enabled = true;

    public static class Builder {
        private boolean globalEnable = true;

        public Builder setNativeEnableIfNotInit(boolean enable) {
            return this;
        }

        public Builder setDestPath(String path) {
            return this;
        }

        public Builder setWriteType(int type) {
            return this;
        }

        public Builder setCrashLogEnable(boolean enable) {
            return this;
        }

        public Builder setGlobalEnable(boolean enable) {
            globalEnable = enable;
            return this;
        }
    }

    public static void init(Builder builder) {
        enabled = builder.globalEnable;
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
