/*
 * Reads the app's version code from the build constants and its display label from the package
 * manager.
 */
package com.iflytek.cip.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.iflytek.cip.BuildConfig;

public class VersionUtil {
    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static String getApplicationName(Context context) {
        PackageManager pm = context.getPackageManager();
        // loadLabel returns a CharSequence, so valueOf turns it into a String.
        return String.valueOf(context.getApplicationInfo().loadLabel(pm));
    }
}
