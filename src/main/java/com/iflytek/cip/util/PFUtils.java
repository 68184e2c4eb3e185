package com.iflytek.cip.util;

import android.content.Context;

/** Flags of the guide screens, kept in their own preferences. */
public class PFUtils {
    public static void putBooleanValue(Context context, String key, boolean value) {
        context.getSharedPreferences("guide_flags", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
