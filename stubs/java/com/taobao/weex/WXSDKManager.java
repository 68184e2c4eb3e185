/* Stand-in for the Weex SDK (com.taobao.weex), which renders through a native JS engine that does not run on the JVM: only the members that com.quaralia.ec calls. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WXSDKManager getInstance() { return INSTANCE; }

    public void postOnUiThread(Runnable runnable, long delayMillis) { handler.postDelayed(runnable, delayMillis); }
}
