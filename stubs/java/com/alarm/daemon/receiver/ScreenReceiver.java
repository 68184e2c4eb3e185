package com.alarm.daemon.receiver;

// Stand-in for the keep-alive daemon library (no public coordinates): only the members that
// com.iflytek.cip calls. It listens to screen on/off and does nothing with it.

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
