/*
 * Version helpers and feature switches. compareVersion splits two version strings on dots and
 * compares them part by part, numerically when both parts are non-negative integers and by string
 * order otherwise. obtainBuildConfigValue reads a field reflectively from a BuildConfig class and
 * falls back to application meta-data. The remaining methods turn LocalKVUtil config entries into
 * ints or booleans, with fixed defaults for missing values.
 */
package com.quaralia.app.util;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.RuntimeUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.workplatform.helper.WplAppTypeHelper;

public class VersionUtil {

    /**
     * 对比两个版本号
     */
    public static int compareVersion(String strFirst, String strSec) {
        String[] arrFirst = strFirst.split("\\."); // 这里是用"."做分隔的，在java里面需要这样写。
        String[] arrSec = strSec.split("\\.");
        return compareStrings(arrFirst, arrSec);
    }

    /**
     * Returns -1, 0 or 1. Common prefix parts decide first; if they all match, the array with more
     * parts is larger, even when the extra parts are zero: "1.0" vs "1.0.0" gives -1, and "1.2" vs
     * "1.10" gives -1 because 2 < 10.
     */
    private static int compareStrings(String[] strFirst, String[] strSec) {
        if (strFirst.length == strSec.length) {
            for (int i = 0; i < strFirst.length; i++) {
                int iRst = compareChars(strFirst[i], strSec[i]);
                if (iRst != 0) {
                    return iRst;
                }
            }
            return 0;
        } else if (strSec.length > strFirst.length) {
            for (int i = 0; i < strFirst.length; i++) {
                int iRst = compareChars(strFirst[i], strSec[i]);
                if (iRst != 0) {
                    return iRst;
                }
            }
            return -1;
        } else {
            for (int i = 0; i < strSec.length; i++) {
                int iRst = compareChars(strFirst[i], strSec[i]);
                if (iRst != 0) {
                    return iRst;
                }
            }
            return 1;
        }
    }

    /**
     * Numeric comparison when both parts parse to non-negative ints; otherwise falls back to
     * String.compareTo, e.g. "beta" vs "alpha" gives 1, and "10" vs "rc" compares as text.
     */
    private static int compareChars(String ch1, String ch2) {
        int firstInt = StringUtil.parse2int(ch1, -1);
        int secondInt = StringUtil.parse2int(ch2, -1);
        if (firstInt >= 0 && secondInt >= 0) {
            if (firstInt > secondInt) {
                return 1;
            } else if (firstInt < secondInt) {
                return -1;
            }
            return 0;
        } else {
            int iRst = ch1.compareTo(ch2);
            if (iRst > 0) {
                return 1;
            } else if (iRst < 0) {
                return -1;
            }
            return 0;
        }
    }

    @SuppressWarnings("unused")
    private static int getHashCode(char ch) {
        return String.valueOf(ch).toLowerCase().hashCode();
    }

    /**
     * Package whose BuildConfig is read; when empty, the fixed workarea package and then the
     * application's own package are tried instead.
     */
    private static String maniFestPackageName;

    public static void setManiFestPackageName(String maniFestPackageName) {
        VersionUtil.maniFestPackageName = maniFestPackageName;
    }
    // 优先取builConfig的值
    // 再取manifest中的配置
    // 都取不到返回null

    public static Object obtainBuildConfigValue(String fieldName) {
        // Each lookup reads a static field via get(null). A found field returns at once, even if
        // its value is null, so meta-data is consulted only after the reflective lookups fail.
        if (TextUtils.isEmpty(maniFestPackageName)) {
            try {
                return Class.forName("com.quaralia.workarea.BuildConfig").getDeclaredField(fieldName).get(null);
            } catch (Exception e) {
                String packageName = EpointUtil.getApplication().getPackageName();
                try {
                    return Class.forName(packageName + ".BuildConfig").getDeclaredField(fieldName).get(null);
                } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e1) {
                    EpointLogger.d(() -> {
                        return "BuildConfig 获取值失败 :" + e1.getMessage();
                    });
                }
            }
        } else {
            try {
                return Class.forName(maniFestPackageName + ".BuildConfig").getDeclaredField(fieldName).get(null);
            } catch (Exception e) {
                EpointLogger.d(() -> {
                    return "BuildConfig 获取值失败 :" + e.getMessage();
                });
            }
        }
        // Reads the key from the application's manifest meta-data; null when neither source has
        // it.
        try {
            PackageItemInfo info = EpointUtil.getApplication().getPackageManager().getApplicationInfo(EpointUtil.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData.get(fieldName);
            }
        } catch (Exception e) {
            EpointLogger.d(() -> {
                return "BuildConfig 获取值失败 :" + e.getMessage();
            });
        }
        return null;
    }

    public static String getWorkAreaVersion() {
        return getWorkAreaVersion(EpointUtil.getApplication());
    }

    public static String getWorkAreaVersion(Context context) {
        return RuntimeUtil.getVersionName(context);
    }

    public static int getMbFrameVersionContact() {
        // Only the value "7" selects version 7; a missing or other value yields 8.
        String mbFrameVersionContact = LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-contact");
        if (TextUtils.equals(mbFrameVersionContact, "7")) {
            return 7;
        }
        return 8;
    }

    public static boolean mbFrameVersionUserCenterIsV8() {
        return 8 == getMbFrameVersionUserCenter();
    }

    public static int getMbFrameVersionUserCenter() {
        String mbFrameVersionUserCenter = LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-usercenter");
        if (TextUtils.equals(mbFrameVersionUserCenter, "7")) {
            return 7;
        }
        return 8;
    }

    public static boolean enableGestureNet() {
        String gestureLocal = LocalKVUtil.INSTANCE.getConfigValue("mbframe-check-gesture-local");
        // The network gesture check is on unless the local switch is "1" or the app is a public
        // app.
        return !TextUtils.equals(gestureLocal, "1") && !WplAppTypeHelper.INSTANCE.isPublicApp();
    }

    public static boolean enableWatermark() {
        String isWatermark = LocalKVUtil.INSTANCE.getConfigValue("enable_watermark");
        // A missing or empty switch counts as enabled; any value other than "1" turns watermarking
        // off.
        return TextUtils.equals(isWatermark, "1") || TextUtils.isEmpty(isWatermark);
    }

    public static boolean enableUseNewSoaInterface() {
        // Enabled only for the exact value "951".
        return TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-soa"), "951");
    }

    public static boolean enableStartGrayUpdate() {
        return TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("grayupdate"), "1");
    }


    public static boolean enableSms() {
        // Enabled by default; only "0" disables it.
        return !TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("smsenable"), "0");
    }
}
