/*
 * Mutable holder for one log entry: text, numeric type flag, optional type name.
 */
package com.quaralia.dailyrecords.model;

/**
 * 写日志任务
 */
public class WriteAction {

    public String log;

    /**
     * 日志类型，见 RecordConstants
     */
    public int flag;

    /**
     * 自定义日志类型名（flag大于8时使用）
     */
    public String typeName;
}
