package com.alarm.daemon.receiver;

// Stand-in for the com.alarm.daemon.receiver SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class ScreenReceiver extends android.content.BroadcastReceiver {
}
