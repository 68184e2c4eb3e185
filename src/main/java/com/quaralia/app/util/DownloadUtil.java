package com.quaralia.app.util;

import com.quaralia.app.callback.DownLoadCallBack;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载帮助类
 *
 */
public class DownloadUtil {

    /**
     * Starts an asynchronous okdownload task and forwards each listener event to callBack.
     * callBack may be null; the download then runs without reporting. Callbacks arrive on the main
     * thread because of setAutoCallbackToUIThread(true).
     */
    public static void download(String url, String fileName, String parentPath, boolean passIfCompleted,Map<String, List<String>> header, final DownLoadCallBack callBack) {
        DownloadTask task = new DownloadTask.Builder(url, parentPath, fileName)
                // the minimal interval millisecond for callback progress
                .setMinIntervalMillisCallbackProcess(150)
                // whether to skip the task if it has already been completed in the past.
                .setPassIfAlreadyCompleted(passIfCompleted)
                // set header
                .setHeaderMapFields(header)
                .setAutoCallbackToUIThread(true)//是否在主线程里执行回调
                .setConnectionCount(1)
                .setWifiRequired(false)
                .build();
        // enqueue returns at once. The task is recorded for destroyTask here, before it starts.
        DownloadUtil.setTask(task);
        task.enqueue(new DownloadListener4WithSpeed() {
            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                if (callBack != null) {
                    callBack.infoReady(info.getTotalLength());
                }
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
                if (callBack != null) {
                    callBack.progressBlock();
                }
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (callBack != null) {
                    callBack.progress(currentOffset);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
                if (callBack != null) {
                    callBack.blockEnd();
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                if (callBack != null) {
                    callBack.connectStart();
                }
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                if (callBack != null) {
                    callBack.connectEnd();
                }
            }

            @Override
            public void taskStart(DownloadTask task) {
                if (callBack != null) {
                    callBack.taskStart();
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                if (tasks != null) {
                    tasks.remove(task);
                }
                if (callBack != null) {
                    callBack.taskEnd(cause);
                }
            }
        });
    }

    /**
     * Shared by all downloads and created lazily by setTask, so it stays null until the first task
     * is enqueued. Tasks are added on the caller's thread and removed on the main thread.
     */
    static List<DownloadTask> tasks;

    /**
     * Removes the tag and cancels each recorded task. The list is not cleared here; each task is
     * removed when its taskEnd arrives.
     */
    public static void destroyTask() {
        List<DownloadTask> downloadTasks = getTasks();
        if (downloadTasks == null) {
            return;
        }
        for (DownloadTask task : downloadTasks) {
            task.removeTag();
            task.cancel();
        }
    }

    private static synchronized void setTask(DownloadTask task) {
        if (tasks == null) {
            tasks = new CopyOnWriteArrayList<>();
        }
        tasks.add(task);
    }

    private static List<DownloadTask> getTasks() {
        return tasks;
    }

}
