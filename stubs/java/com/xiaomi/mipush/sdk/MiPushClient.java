// Stand-in for Xiaomi push's MiPushClient (the SDK is not served; the push server is outside):
// keeps the alias in SharedPreferences "mipush".
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void setAlias(Context context, String alias, String category) {
        context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE)
                .edit().putString("alias", alias).apply();
    }
}
