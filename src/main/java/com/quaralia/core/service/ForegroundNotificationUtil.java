/*
 * Starts and stops ForegroundService from an Activity through one shared instance.
 * sendNotification skips the start while ForegroundService.serviceIsLive is set, a flag the
 * service sets in onStartCommand and clears in onDestroy. On API 26 and above it uses
 * startForegroundService, which requires the service to call startForeground soon after;
 * ForegroundService does this in onCreate.
 */
package com.quaralia.core.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ForegroundNotificationUtil {

    private static ForegroundNotificationUtil instance;
    private Intent mForegroundService = null;

    public static ForegroundNotificationUtil getInstance() {
        if (instance == null) {
            synchronized (ForegroundNotificationUtil.class) {
                instance = new ForegroundNotificationUtil();
            }
        }
        return instance;
    }

    /*
     * 开启服务
     */
    public void sendNotification(Activity context) {
        if (!ForegroundService.serviceIsLive) {
            mForegroundService = new Intent(context, ForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(mForegroundService);
            } else {
                context.startService(mForegroundService);
            }
        }
    }

   /*
    * 关闭服务
    */

    public void cancelNotification(Activity context) {
        // A new Intent naming the same service class is enough to stop it; stopping a service that
        // is not running has no effect.
        mForegroundService = new Intent(context, ForegroundService.class);
        context.stopService(mForegroundService);
    }

}
