package com.quaralia.appboot.utils;

import android.app.Application;

import java.io.File;

/**
 * Wipes the app's data for the boot screen's "reset app".
 */
public class ClearDataUtil {

    private static ClearDataUtil instance;
    private Application mApplication;

    public static ClearDataUtil getInstance() {
        if (instance == null) {
            instance = new ClearDataUtil();
        }
        return instance;
    }

    private ClearDataUtil() {
    }

    public void init(Application application) {
        mApplication = application;
    }

    /**
     * The app's folders on external storage.
     */
    public void clearPublicFile() {
        File external = mApplication.getExternalFilesDir(null);
        if (external != null) {
            deleteContents(external.getParentFile());
        }
    }

    /**
     * Files, cache, databases and preferences under the app's data folder.
     */
    public void clearPrivateFile() {
        File dataDir = mApplication.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContents(dataDir);
        }
    }

    private void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
