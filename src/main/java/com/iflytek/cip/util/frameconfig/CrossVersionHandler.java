/*
 * Parses the checker's version JSON with Gson, then either queues the download or posts NO_UPDATE.
 * The Handler binds to the Looper of the thread that constructs this object, so construct it on a
 * Looper thread; messages reach the callback on that thread.
 */
package com.iflytek.cip.util.frameconfig;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.cip.domain.VersionVo;
import com.iflytek.croods.cross.update.IVersionHandler;

/**
 * Acts on the upgrade check: a newer version is downloaded with DownloadManager (its id kept as
 * "croods.upgrade.download.id" for the install); otherwise the callback gets message 111.
 */
public class CrossVersionHandler implements IVersionHandler {
    public static final int NO_UPDATE = 111;
    private final Context context;
    private final Handler handler;

    public CrossVersionHandler(Context context, Handler.Callback callback) {
        this.context = context;
        this.handler = new Handler(callback);
    }

    @Override
    public void onVersion(String versionJson) {
        // Null or empty input counts as no update. Malformed JSON is not caught, so Gson's
        // exception reaches the caller.
        VersionVo vo = versionJson == null || versionJson.length() == 0 ? null : new Gson().fromJson(versionJson, VersionVo.class);
        if (vo != null && vo.isUpdate() && vo.getDownloadUrl() != null) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = dm.enqueue(new DownloadManager.Request(Uri.parse(vo.getDownloadUrl())));
            // This is the file name that default shared preferences use. commit writes
            // synchronously.
            context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putLong("croods.upgrade.download.id", id).commit();
        } else {
            handler.sendMessage(Message.obtain(handler, NO_UPDATE));
        }
    }
}
