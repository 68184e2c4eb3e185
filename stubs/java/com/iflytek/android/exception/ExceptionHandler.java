package com.iflytek.android.exception;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.
// The library keeps crash logs on the device; here it only remembers that it is on.

import android.content.Context;

public class ExceptionHandler {
    private static final ExceptionHandler INSTANCE = new ExceptionHandler();
    private boolean enabled;

    public static ExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean enabled) {
        this.enabled = enabled;
    }
}
