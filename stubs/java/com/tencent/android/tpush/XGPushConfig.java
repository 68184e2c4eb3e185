// Stand-in for Tencent XG/TPNS push's XGPushConfig (the SDK is not served): keeps the settings in
// SharedPreferences "xg_push_config". A vendor channel token exists only when other channels are
// enabled and the device's maker is Huawei, Xiaomi, Meizu or OPPO with that channel configured.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The token here is made locally as the channel name followed by a random hex string, not issued
 * by the vendor's push service as in the real SDK, so it cannot reach any device.
 */
public class XGPushConfig {
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push_config", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pullUpOtherApp", enable).apply();
    }

    public static void enableDebug(Context context, boolean enable) {
        prefs(context).edit().putBoolean("debug", enable).apply();
    }

    private static boolean huaweiDebug;

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void setMiPushAppId(Context context, String appId) {
        put(context, "miAppId", appId);
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        put(context, "miAppKey", appKey);
    }

    public static void setMzPushAppId(Context context, String appId) {
        put(context, "mzAppId", appId);
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        put(context, "mzAppKey", appKey);
    }

    public static void setOppoPushAppId(Context context, String appId) {
        put(context, "oppoAppId", appId);
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        put(context, "oppoAppKey", appKey);
    }

    /**
     * The vendor channel's token, made once per install; "" when no vendor channel serves the
     * device.
     */
    public static String getOtherPushToken(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean("otherPush", false)) {
            return "";
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String channel = maker.contains("huawei") || maker.contains("honor") ? "hw"
                : maker.contains("xiaomi") ? (TextUtils.isEmpty(p.getString("miAppId", "")) ? null : "mi")
                : maker.contains("meizu") ? (TextUtils.isEmpty(p.getString("mzAppId", "")) ? null : "mz")
                : maker.contains("oppo") ? (TextUtils.isEmpty(p.getString("oppoAppId", "")) ? null : "oppo")
                : null;
        if (channel == null) {
            return "";
        }
        String token = p.getString("otherToken", "");
        if (TextUtils.isEmpty(token)) {
            token = channel + UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("otherToken", token).apply();
        }
        return token;
    }
}
