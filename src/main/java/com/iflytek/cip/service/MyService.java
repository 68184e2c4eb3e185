/*
 * Hands the download to DownloadManager, which runs it in the system, so the service stops itself
 * straight after queueing the request.
 */
package com.iflytek.cip.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

/** Downloads the new app version (extras apk_name, url) with the system's DownloadManager. */
public class MyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a url nothing is queued. A missing apk_name still queues the download and names
        // the file null.apk, because string concatenation turns null into "null".
        if (intent != null && intent.getStringExtra("url") != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("url")))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, intent.getStringExtra("apk_name") + ".apk")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        }
        // Called whether or not a download was queued; the system keeps downloading after this
        // service has stopped.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
