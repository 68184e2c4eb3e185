package com.thin.downloadmanager;

// Stand-in for ThinDownloadManager (not served): only the members that com.iflytek.cip calls.
// Downloads with HttpURLConnection on a worker thread; the listener is called on the main thread.

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {
    /** query() answer for an id that is not queued */
    public static final int STATUS_NOT_FOUND = 64;
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int nextId = 1;

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int query(int downloadId) {
        return STATUS_NOT_FOUND;
    }

    public int add(final DownloadRequest request) {
        request.downloadId = nextId++;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(request.destination.getPath())) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onDownloadComplete(request);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onDownloadFailed(request, 1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
        return request.downloadId;
    }

    /** Stops the downloads and the workers; the manager takes no more requests. */
    public void release() {
        pool.shutdownNow();
    }
}
