// Stand-in for the Baidu Map SDK's SDKInitializer (the SDK is not served and ships native code):
// keeps the application context for the map classes.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
