// Stand-in for MobTech's MobSDK (not served; MobTech's servers are outside): init keeps the app key
// and secret, submitPolicyGrantResult keeps the user's privacy answer (in SharedPreferences
// "mob_sdk", as the SDK remembers it); the share platforms exist after init and act only once the
// policy is granted.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MobSDK {
    private static Context context;
    private static String appKey;

    public static void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext();
        appKey = TextUtils.isEmpty(key) || TextUtils.isEmpty(secret) ? null : key;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (context != null) {
            context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).edit().putBoolean("policyGranted", granted).apply();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInited() {
        return appKey != null;
    }

    public static boolean isPolicyGranted() {
        return context != null && context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).getBoolean("policyGranted", false);
    }
}
