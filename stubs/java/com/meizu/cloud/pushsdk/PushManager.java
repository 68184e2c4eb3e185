// Stand-in for Meizu push's PushManager (the SDK is not served; the push server is outside): keeps
// the alias and the on/off switch of each push id in SharedPreferences "meizu_push".
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("meizu_push", Context.MODE_PRIVATE);
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        prefs(context).edit().putString("alias_" + pushId, alias).putString("appId", appId).apply();
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean switcher) {
        prefs(context).edit().putBoolean("switch_" + pushId + "_" + pushType, switcher).apply();
    }
}
