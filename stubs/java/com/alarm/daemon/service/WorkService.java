package com.alarm.daemon.service;

// Stand-in for the keep-alive daemon library (no public coordinates): only the members that
// com.iflytek.cip calls. A started service that stops itself when told to.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WorkService extends Service {
    public static boolean sShouldStopService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
