package com.iflytek.cip.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {
    /** true when the window is shorter than the display, the rest being the navigation bar */
    public static boolean isNavigationBarShow(Activity activity) {
        return getNavigationBarHeight(activity) > 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }
}
