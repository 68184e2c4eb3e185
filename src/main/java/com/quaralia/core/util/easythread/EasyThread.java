/*
 * Runs Callables on a fixed-size thread pool and posts each outcome to the main thread through one
 * shared Handler, calling exactly one of onSuccess or onFailed. Instances come only from the
 * Builder, which fixes the pool size and the priority of its threads. The only factory shown
 * builds a single thread, so tasks run one at a time in submission order.
 */
package com.quaralia.core.util.easythread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池封装：任务在池中执行，结果回到主线程
 */
public class EasyThread {

    private final ExecutorService pool;

    /**
     * Bound to the main looper at class load and shared by all instances.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EasyThread(ExecutorService pool) {
        this.pool = pool;
    }

    public ExecutorService getExecutor() {
        return pool;
    }

    public <T> void async(final Callable<T> callable, final AsyncCallback<T> callback) {
        pool.execute(() -> {
            try {
                // A null callback still runs the task, and its result or error is then dropped.
                final T result = callable.call();
                if (callback != null) {
                    MAIN.post(() -> callback.onSuccess(result));
                }
            } catch (final Throwable t) {
                if (callback != null) {
                    MAIN.post(() -> callback.onFailed(t));
                }
            }
        });
    }

    public static class Builder {

        private final int size;
        private int priority = Thread.NORM_PRIORITY;

        private Builder(int size) {
            this.size = size;
        }

        /**
         * 单线程，任务依次执行
         */
        public static Builder createSingle() {
            return new Builder(1);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EasyThread build() {
            // Copied into a local so the thread factory lambda captures a fixed value; later
            // setPriority calls do not change an already built pool.
            final int threadPriority = priority;
            return new EasyThread(Executors.newFixedThreadPool(size, runnable -> {
                Thread thread = new Thread(runnable, "EasyThread");
                thread.setPriority(threadPriority);
                return thread;
            }));
        }
    }
}
