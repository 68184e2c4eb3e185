/*
 * Static entry point for the logging system. init builds the shared RecordsControlCenter, and the
 * write, flush, upload and day methods forward to it. Each of those forwarding methods throws a
 * RuntimeException if init has not run.
 */
package com.quaralia.dailyrecords;

/**
 * api类
 */

public class Records {
    /**
     * Set when d succeeds and never reset, so only one call to d can ever succeed.
     */
    static boolean isSetDay;
    public static boolean isDebug;

    private static RecordsControlCenter sRecordsControlCenter;

    /**
     * 初始化日志系统
     *
     * @param config 设置的参数
     */
    public static void init(RecordsConfig config) {
        sRecordsControlCenter = RecordsControlCenter.instance(config);
    }

    /**
     * 写日志
     *
     * @param log  日志内容
     * @param flag 本次日志的标识
     */
    public static void w(String log, int flag) {
        w(log, flag, null);
    }

    /**
     * 写日志
     *
     * @param log      日志内容
     * @param flag     本次日志的标识
     * @param typeName 日志类型名
     */
    public static void w(String log, int flag, String typeName) {
        if (sRecordsControlCenter == null) {
            throw new RuntimeException("Please initialize Records first");
        }
        sRecordsControlCenter.write(log, flag, typeName);
    }

    public static void flush() {
        if (sRecordsControlCenter == null) {
            throw new RuntimeException("Please initialize Records first");
        }
        sRecordsControlCenter.flush();
    }

    /**
     * 上传日志
     */
    public static void s() {
        if (sRecordsControlCenter == null) {
            throw new RuntimeException("Please initialize Records first");
        }
        sRecordsControlCenter.upload();
    }

    /**
     * 设置天数，只能设置一次
     *
     * @param day 天数，不能为负数
     */
    public static void d(float day) {
        // The repeat and sign checks run before the init check, and the flag is set only after
        // every check passes. So d(-1) throws but still allows a later d(2), and zero is accepted.
        if (isSetDay) {
            throw new RuntimeException("Upload time cannot be set repeatedly!");
        } else if (day < 0) {
            throw new RuntimeException("Please set a positive number!");
        }

        if (sRecordsControlCenter == null) {
            throw new RuntimeException("Please initialize Records first");
        }
        isSetDay = true;
        sRecordsControlCenter.setDay(day);
    }
}
