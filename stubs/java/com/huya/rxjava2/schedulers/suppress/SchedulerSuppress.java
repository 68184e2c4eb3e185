// Stand-in for huya's rxjava2 scheduler suppress (not served): each call makes one of RxJava's
// shared schedulers (io, computation, newThread) run on one common cached thread pool, so the
// app keeps a single pool of worker threads.
package com.huya.rxjava2.schedulers.suppress;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchedulerSuppress {

    private static Scheduler shared;

    static synchronized Scheduler shared() {
        if (shared == null) {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "rx-suppress");
                t.setDaemon(true);
                return t;
            });
            shared = Schedulers.from(pool);
        }
        return shared;
    }

    public static void SuppressIo() {
        RxJavaPlugins.setIoSchedulerHandler(s -> shared());
    }

    public static void SuppressCompute() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> shared());
    }

    public static void SuppressBackground() {
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> shared());
    }
}
