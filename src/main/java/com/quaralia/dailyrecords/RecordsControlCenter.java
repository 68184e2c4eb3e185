/*
 * Turns each logging request into a RecordsModel and adds it to a concurrent queue shared with one
 * background RecordsThread, waking that thread after each add. Write, upload and flush requests go
 * through the queue, while setDay calls the thread directly instead of being queued.
 */
package com.quaralia.dailyrecords;

import android.text.TextUtils;

import com.quaralia.dailyrecords.model.RecordsModel;
import com.quaralia.dailyrecords.model.UploadAction;
import com.quaralia.dailyrecords.model.WriteAction;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * api 控制中心
 */

class RecordsControlCenter {

    /**
     * Volatile so that the double-checked locking in instance publishes a fully built object to
     * other threads.
     */
    private static volatile RecordsControlCenter sRecordsControlCenter;
    /**
     * RecordsConfig
     * 配置
     */
    private final RecordsConfig config;
    /**
     * 用于缓冲写日志
     */
    private ConcurrentLinkedQueue<RecordsModel> mCacheLogQueue = new ConcurrentLinkedQueue<>();
    private RecordsThread mRecordsThread;

    private RecordsControlCenter(RecordsConfig config) {
        // Throwing here leaves the singleton null, so a later call to instance can retry with a
        // valid config.
        if (!config.isValid()) {
            throw new NullPointerException("config's param is invalid");
        }
        this.config = config;

        init();
    }

    private void init() {

        // The thread is started from the constructor, so it runs as soon as the first valid config
        // is accepted.
        if (mRecordsThread == null) {
            mRecordsThread = new RecordsThread(mCacheLogQueue, config);
            mRecordsThread.setName("logan-thread");
            mRecordsThread.start();
        }
    }

    /**
     * Only the config from the first successful call is used; later configs are ignored and the
     * existing instance is returned.
     */
    static RecordsControlCenter instance(RecordsConfig config) {
        if (sRecordsControlCenter == null) {
            synchronized (RecordsControlCenter.class) {
                if (sRecordsControlCenter == null) {
                    sRecordsControlCenter = new RecordsControlCenter(config);
                }
            }
        }
        return sRecordsControlCenter;
    }

    void write(String log, int flag, String typeName) {
        // Null or empty text is dropped without queuing anything.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        RecordsModel model = new RecordsModel();
        model.action = RecordsModel.Action.WRITE;
        WriteAction writeAction = new WriteAction();

        writeAction.log = log;
        writeAction.flag = flag;
        writeAction.typeName = typeName;
        model.writeAction = writeAction;
        mCacheLogQueue.add(model);

        if (mRecordsThread != null) {
            mRecordsThread.notifyRun();
        }
    }

    // 加入上传任务
    void upload() {
        RecordsModel model = new RecordsModel();
        UploadAction uploadAction = new UploadAction();

        model.action = RecordsModel.Action.UPLOAD;
        model.uploadAction = uploadAction;
        mCacheLogQueue.add(model);

        if (mRecordsThread != null) {
            mRecordsThread.notifyRun();
        }
    }

    void flush() {
        RecordsModel model = new RecordsModel();
        model.action = RecordsModel.Action.FLUSH;
        mCacheLogQueue.add(model);
        if (mRecordsThread != null) {
            mRecordsThread.notifyRun();
        }
    }

    void setDay(float day) {
        if (mRecordsThread != null) {
            mRecordsThread.setDay(day);
        }
    }
}
