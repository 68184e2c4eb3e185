/*
 * Keeps one lazily created instance holding the Application passed to init; until init runs, that
 * field is null.
 */
package com.quaralia.appboot.utils;

import android.app.Application;

/**
 * Holds the Application for the boot module.
 */
public class CommonUtil {

    private static CommonUtil instance;
    private Application mApplication;

    public static CommonUtil getInstance() {
        if (instance == null) {
            instance = new CommonUtil();
        }
        return instance;
    }

    private CommonUtil() {
    }

    public void init(Application application) {
        mApplication = application;
    }
}
