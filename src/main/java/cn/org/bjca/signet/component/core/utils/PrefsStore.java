package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

/**
 * Key/value store of the signet core in the app's private SharedPreferences. A missing key reads
 * as an empty string.
 */
public class PrefsStore {
    private static final String NAME = "signet_core";

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
