package com.iflytek.sunflower;

// Stand-in for the iFlytek sunflower statistics SDK (not served): only the members that
// com.iflytek.cip calls. Nothing is collected.

import android.content.Context;

public class FlowerCollector {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
