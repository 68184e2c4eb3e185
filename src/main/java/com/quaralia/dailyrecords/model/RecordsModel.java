package com.quaralia.dailyrecords.model;

/**
 * 日志队列中的一项任务
 */
public class RecordsModel {

    public enum Action {
        WRITE, UPLOAD, FLUSH
    }

    public Action action;

    public WriteAction writeAction;

    public UploadAction uploadAction;

    /**
     * A write needs its WriteAction and an upload its UploadAction; a flush needs nothing else.
     */
    public boolean isValid() {
        if (action == Action.WRITE) {
            return writeAction != null;
        } else if (action == Action.UPLOAD) {
            return uploadAction != null;
        }
        return action == Action.FLUSH;
    }
}
