/*
 * Handles each start request on its own thread. The thread downloads the zip into the cache
 * directory, unzips it into the files directory, and then saves the area code and version through
 * HtmlDao. A class-wide lock makes requests run one after another. A failure at any step is logged
 * and skips the version record. Either way, the cache file is deleted and this start is stopped.
 */
package com.iflytek.cip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.cip.dao.HtmlDao;
import com.iflytek.cip.domain.HtmlBean;
import com.iflytek.cip.util.LogUtil;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an area's page bundle (extras downLoadUrl, areaCode, upkVersion), unzips it over
 * files/ (the bundle holds cip/public/wcportal/0.0.1/<areaCode>/...) and records the area's
 * bundle version, so that the home tab loads the area's own pages.
 */
public class DownLoadService extends Service {
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            // Without an intent there are no extras to act on.
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every request writes the same area_html.zip; without this lock, two downloads
                // would write into one file at the same time.
                synchronized (DownLoadService.class) {
                String url = intent.getStringExtra("downLoadUrl");
                File zip = new File(getCacheDir(), "area_html.zip");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream and never 0 for a non-empty buffer,
                    // so this loop ends only at the end of the stream.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    FileManager.unZip(zip.getAbsolutePath(), getFilesDir().getAbsolutePath() + "/");
                    HtmlBean bean = new HtmlBean();
                    bean.setAreaCode(intent.getStringExtra("areaCode"));
                    bean.setVersion(intent.getStringExtra("upkVersion"));
                    // Reached only after the unzip has returned, so a recorded version means its
                    // pages were unpacked.
                    new HtmlDao(DownLoadService.this).saveOrUpdateAccount(bean);
                } catch (Exception e) {
                    // A null or malformed downLoadUrl fails in new URL and lands here as well.
                    LogUtil.getInstance().i("页面包下载失败=" + e.getMessage());
                } finally {
                    zip.delete();
                    // stopSelf(startId) stops the service only if no later start request has
                    // arrived since.
                    stopSelf(startId);
                }
                }
            }
        }).start();
        // The service is not restarted after being killed; a download that was cut off that way is
        // not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
