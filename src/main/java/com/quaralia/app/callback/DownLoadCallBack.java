/*
 * Callback methods that a download task reports through, from start and connection, through length
 * and progress, to an OkDownload end cause.
 */
package com.quaralia.app.callback;

import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownLoadCallBack {
    void taskStart();

    void connectStart();

    void connectEnd();

    void infoReady(long totalLength);

    void progressBlock();

    void progress(long currentOffset);

    void blockEnd();

    void taskEnd(EndCause cause);
}
