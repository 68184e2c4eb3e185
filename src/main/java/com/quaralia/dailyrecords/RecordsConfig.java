/*
 * Settings for the daily log recorder, created only through Builder and read directly by classes
 * in the same package. Defaults are 300 seconds between runs and 15360 bytes. isValid requires a
 * non-empty upload URL and a positive interval and size.
 */
package com.quaralia.dailyrecords;

import android.text.TextUtils;

/**
 * 日志配置
 */
public class RecordsConfig {
    /**
     * 是否开启日志
     */
    boolean isOpenDailyRecords = true;
    /**
     * 定时写入/上传的间隔（秒）
     */
    long mUploadTime = 5 * 60;
    /**
     * 日志文件超过这个大小（字节）时上传
     */
    long mMaxFile = 15 * 1024;
    /**
     * 上传地址（平台rest地址）
     */
    String mUploadUrl;

    private RecordsConfig() {
    }

    boolean isValid() {
        return !TextUtils.isEmpty(mUploadUrl) && mUploadTime > 0 && mMaxFile > 0;
    }

    public static final class Builder {
        private final RecordsConfig config = new RecordsConfig();

        public Builder setUploadUrl(String uploadUrl) {
            config.mUploadUrl = uploadUrl;
            return this;
        }

        public Builder setOpenDailyRecords(boolean openDailyRecords) {
            config.isOpenDailyRecords = openDailyRecords;
            return this;
        }

        /**
         * @param maxFile 文件大小上限，单位KB
         */
        public Builder setMaxFile(long maxFile) {
            // Converts KB to bytes: 20 becomes 20480, and 0 or less makes isValid false.
            config.mMaxFile = maxFile * 1024;
            return this;
        }

        public RecordsConfig build() {
            // Returns the same instance every time, without validating it.
            return config;
        }
    }
}
