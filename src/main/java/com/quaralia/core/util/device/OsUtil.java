/*
 * Detects vendor systems through reflection or the build display string. Any reflection failure
 * counts as no match.
 */
package com.quaralia.core.util.device;

import android.os.Build;
import android.text.TextUtils;

/**
 * 系统（厂商ROM）判断
 */
public class OsUtil {

    public static boolean isHarmonyOS() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the receiver passed to invoke is ignored.
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden platform class reached by reflection. Its get returns
            // an empty string for an unset key, so isMIUI treats empty and null alike.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
