/*
 * Receives either a task's result or its thrown error, one call per task.
 */
package com.quaralia.core.util.easythread;

/**
 * 异步任务结果回调，在主线程执行
 */
public interface AsyncCallback<T> {

    void onSuccess(T t);

    void onFailed(Throwable t);
}
