/*
 * Runs a started service that holds an ongoing notification about location use, keeping the app in
 * the foreground. onCreate builds the notification and calls startForeground before any start
 * command is handled. onStartCommand sets serviceIsLive so ForegroundNotificationUtil does not
 * start it twice, and onDestroy clears the flag and removes the notification. Binding is not
 * supported.
 */
package com.quaralia.core.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quaralia.app.R;
import com.quaralia.core.util.EpointUtil;

public class ForegroundService extends Service {

    /**
     * Static and package-visible so ForegroundNotificationUtil can read it; set on every start
     * command and reset only in onDestroy.
     */
    protected static boolean serviceIsLive = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run soon after startForegroundService on API 26 and above; 10001 is the
        // notification id used while the service is in the foreground.
        startForeground(10001, this.createForegroundNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceIsLive = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        serviceIsLive = false;
        // 这里我选择停止前台Service并且将通知栏推送去除.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service.
        return null;
    }


    private Notification createForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and the channel must be registered before
        // a notification using its id is posted; registering the same id again on a later onCreate
        // is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("location_notification_channel_id_01",
                    "持续获取定位信息通道", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("持续获取定位信息");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }
        // The channel id must match the one registered above; older versions ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "location_notification_channel_id_01");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        //设置通知标题
        builder.setContentTitle("定位服务");
        //设置通知内容
        builder.setContentText(EpointUtil.getApplication().getBaseContext().getString(R.string.app_name) + " 正在使用定位服务。");
        return builder.build();
    }



}
