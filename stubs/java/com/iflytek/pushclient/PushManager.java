package com.iflytek.pushclient;

// Stand-in for the iFlytek push client (not served): only the members that com.iflytek.cip
// calls. There is no push service here; it remembers whether work was started.

import android.content.Context;

public class PushManager {
    private static boolean working;

    public static void startWork(Context context, String appId) {
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isWorking() {
        return working;
    }
}
