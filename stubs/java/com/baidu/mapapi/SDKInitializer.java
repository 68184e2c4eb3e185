package com.baidu.mapapi;

// Stand-in for the Baidu map SDK (not served; the real one ships .so files): only the members that
// com.iflytek.cip calls.

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
