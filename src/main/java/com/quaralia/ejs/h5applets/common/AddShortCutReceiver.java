/*
 * Receives the broadcast from the PendingIntent that addShortCut passes to requestPinShortcut, and
 * only writes a debug log line.
 */
package com.quaralia.ejs.h5applets.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralia.platform.log.EpointLogger;

/**
 * APP创建桌面快捷的接收器，只打印日志，不做其他处理
 */
@Deprecated
public class AddShortCutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EpointLogger.d(() -> "创建快捷成功会收到的回调");
    }
}
