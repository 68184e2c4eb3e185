package cn.sharesdk.framework;

// Stand-in for ShareSDK (Mob, not served): only the members that com.iflytek.cip calls.

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
