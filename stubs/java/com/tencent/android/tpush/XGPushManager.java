// Stand-in for Tencent XG/TPNS push's XGPushManager (the SDK is not served; the push server is
// outside): registerPush gives this install its device token (made once, kept until
// unregisterPush) and answers on the main thread, as the SDK does.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class XGPushManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences p = XGPushConfig.prefs(context);
        String token = p.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("token", token).apply();
        }
        final String registered = token;
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(registered, 0);
            }
        });
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().remove("token").remove("otherToken").apply();
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess(null, 0);
            }
        });
    }
}
