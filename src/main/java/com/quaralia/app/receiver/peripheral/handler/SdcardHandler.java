/*
 * Maps media mounted and unmounted broadcasts to type-3 PeripheralBean records keyed by the
 * intent's data URI string. Mounted gives an active bean and unmounted an inactive one, so the
 * tracker can match the two by URI. Other actions give null.
 */
package com.quaralia.app.receiver.peripheral.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;
import com.quaralia.platform.log.EpointLogger;

/**
 * SdCard监听处理类
 *
 */
public class SdcardHandler implements IPeripheralHandler {

    @Override
    public PeripheralBean parsePeripheral(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_MEDIA_MOUNTED)) {
            Uri uri = intent.getData();
            PeripheralBean obj = null;
            // Without a data URI no bean is built and null is returned even though the action
            // matched, so the tracker tries the remaining handlers.
            if (uri != null) {
                obj = new PeripheralBean(3, uri.toString(), "SD卡", true);
            }
            EpointLogger.e(() -> {
                return "sdcard mounted";
            });
            return obj;
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_MEDIA_UNMOUNTED)) {
            Uri uri = intent.getData();
            PeripheralBean obj = null;
            if (uri != null) {
                obj = new PeripheralBean(3, uri.toString(), "SD卡", false);
            }
            EpointLogger.e(() -> {
                return "sdcard unmounted";
            });
            return obj;
        }
        return null;
    }

}
