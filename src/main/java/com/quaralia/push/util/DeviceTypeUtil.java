/*
 * Picks out the phone maker and system. Maker checks look for a lowercase substring in
 * Build.MANUFACTURER or Build.BRAND. MIUI is detected from a system property, and Flyme from
 * Build.DISPLAY.
 */
package com.quaralia.push.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机厂商和系统，用来选择厂商推送通道
 */
public class DeviceTypeUtil {

    public static boolean isHuawei() {
        // Honor devices count as Huawei here, so either substring selects the same channel.
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    /**
     * 小米的MIUI系统有版本名属性
     */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * 魅族的Flyme系统在版本号中写有Flyme
     */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static boolean isMaker(String name) {
        // Either field is enough, and a substring is enough too: a brand "honor" or a maker
        // "HUAWEI" both match after lowercasing.
        return (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name))
                || (Build.BRAND != null && Build.BRAND.toLowerCase().contains(name));
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties. Any failure
     * yields null, which isMIUI treats the same as an empty value.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
