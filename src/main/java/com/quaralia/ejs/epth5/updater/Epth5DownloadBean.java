/*
 * Download progress in bytes; getPercentNumber truncates, e.g. 512 of 2048 gives 25, and a total
 * of zero or less gives 0.
 */
package com.quaralia.ejs.epth5.updater;

/**
 * 下载进度
 */
public class Epth5DownloadBean {
    public long current;
    public long total;

    public int getPercentNumber() {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}
