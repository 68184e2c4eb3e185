/*
 * Callbacks for the deprecated download-and-unzip flow: network start, byte progress,
 * decompression progress, then success or failure.
 */
package com.quaralia.ejs.epth5.updater;

public interface IEpth5DownloadListener {

    void onStartNet();

    void onNetProgress(long currentOffset, long totalLength);

    void onStartDecompress();

    void onDeCompress(int current, int total);

    void onEndSuccess();

    void onEndFail(String errorMsg);
}
