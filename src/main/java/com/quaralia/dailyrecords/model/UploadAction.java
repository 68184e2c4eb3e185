package com.quaralia.dailyrecords.model;

/**
 * 上传日志任务
 */
public class UploadAction {
}
