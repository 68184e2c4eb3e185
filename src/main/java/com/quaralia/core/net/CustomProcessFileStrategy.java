/*
 * OkDownload file strategy that turns off pre-allocating the full file length, so the file grows
 * as data is written.
 */
package com.quaralia.core.net;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.file.ProcessFileStrategy;

/**
 * 下载文件不预先占满全部长度，边下边写
 */
public class CustomProcessFileStrategy extends ProcessFileStrategy {

    @Override
    public boolean isPreAllocateLength(DownloadTask task) {
        return false;
    }
}
