/*
 * Converts between dp, sp and pixels by multiplying or dividing by the display density. Overloads
 * without a Context use the system resources, and the others use the given Context's resources,
 * which can differ when the app overrides its configuration.
 */
package com.quaralia.core.util.device;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算工具
 */
public class DensityUtil {

    /**
     * dp转px，使用系统屏幕密度
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(float sp) {
        // Unlike the Context overload, this returns the unrounded float.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
