/*
 * Downloads zip packages with OkDownload, adding an Authorization header. A static map tracks the
 * latest task for each url, so a repeat request cancels the earlier task, and a task that ends can
 * tell whether a newer one replaced it. The main path reports through a SimpleCallBack with an
 * optional percentage listener. If the server rejects a resume, it retries with a straight
 * download. A blocking variant waits on a latch for that callback. A deprecated variant unzips the
 * finished file into the target folder and deletes the zip. Icon bitmaps are fetched over plain
 * HTTP on one shared background thread.
 */
package com.quaralia.ejs.epth5.updater;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RecoverySystem;
import android.text.TextUtils;

import com.quaralia.core.net.CallbackTransformResult;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.easythread.EasyThread;
import com.quaralia.core.util.io.decompress.DeCompressManager;
import com.quaralia.core.util.io.decompress.IDeCompressListener;
import com.quaralia.ejs.download.StraightDownloadHelper;
import com.quaralia.ejs.download.StraightFileProgressBean;
import com.quaralia.platform.log.EpointLogger;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class Epth5DownLoad {

    /**
     * Holds the most recently built task for each url; getDownloadTask and removeUnlessSuperseded
     * are the only writers and both lock on the class.
     */
    private static final WeakHashMap<String, DownloadTask> taskMap = new WeakHashMap<>();

    /**
     * Cancels any earlier task for the url, then builds a task saving to
     * fileParentPath/fileName.zip. It uses one connection, pushes progress at most every 10 ms,
     * and runs listener callbacks on the download thread, not the UI thread.
     */
    public static synchronized DownloadTask getDownloadTask(String url, String fileName, String fileParentPath) {
        if (taskMap.containsKey(url)) {
            DownloadTask downloadTask = taskMap.get(url);
            if (downloadTask != null) {
                OkDownload.with().downloadDispatcher().cancel(downloadTask);
            }
        }

        Map<String, List<String>> headers = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(OkHttpUtil.getHeaderToken());
        headers.put("Authorization", list);
        DownloadTask task = new DownloadTask.Builder(url, fileParentPath, fileName + ".zip")
                .setMinIntervalMillisCallbackProcess(10)
                .setPassIfAlreadyCompleted(true)
                .setHeaderMapFields(headers)
                .setConnectionCount(1)
                .setAutoCallbackToUIThread(false)
                .build();

        // Drops any stored breakpoint record for this task id before the task is mapped, so the
        // task is not set up from an earlier record.
        OkDownload.with().breakpointStore().remove(task.getId());
        // Replaces the earlier entry; the cancelled task's taskEnd then finds a different task
        // mapped and treats itself as superseded.
        taskMap.put(url, task);
        return task;
    }

    /**
     * Removes the url's task when it is the one that ended; returns true when a newer task for the
     * url has taken its place (that one, and its file, are left alone).
     */
    private static synchronized boolean removeUnlessSuperseded(String url, DownloadTask task) {
        // If nothing is mapped (already removed), this falls through and returns false, so the
        // caller may still delete its file.
        DownloadTask mapped = taskMap.get(url);
        if (mapped != null && mapped != task) {
            return true;
        }
        taskMap.remove(url);
        return false;
    }

    /**
     * 同步下载zip包
     *
     * @param url            下载地址
     * @param fileName       保存文件名（不含.zip后缀）
     * @param fileParentPath 下载路径
     * @return 下载结果
     */
    public static CallbackTransformResult<File, String> downloadFile(String url, String fileName, String fileParentPath) {
        // The cast selects the progress-listener overload; a bare null would be ambiguous between
        // the two four-argument overloads.
        return downloadFile(url, fileName, fileParentPath, (RecoverySystem.ProgressListener) null);
    }

    /**
     * Blocks the calling thread until the callback fires. The fallback path delivers its outcome
     * on the Android main thread, so calling this from the main thread would leave it waiting on
     * itself.
     */
    public static CallbackTransformResult<File, String> downloadFile(String url, String fileName, String fileParentPath, RecoverySystem.ProgressListener progressListener) {

        CallbackTransformResult<File, String> result = new CallbackTransformResult<>();

        // A count of one is released by whichever of onResponse or onFailure runs.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        downloadFile(url, fileName, fileParentPath, new SimpleCallBack<File>() {
            @Override
            public void onResponse(File file) {
                result.success(file);
                countDownLatch.countDown();
            }

            @Override
            public void onFailure(int statusCode, String msg, JsonObject data) {
                result.error(statusCode, msg, null);
                countDownLatch.countDown();
            }
        }, progressListener);

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Interruption only marks the result as an error; the enqueued download is not
            // cancelled and keeps running.
            result.error();
        }
        return result;
    }

    /**
     * 异步下载zip包
     *
     * @param url            下载地址
     * @param fileName       保存文件名（不含.zip后缀）
     * @param fileParentPath 下载路径
     * @param callBack       返回监听
     */
    public static void downloadFile(String url, String fileName, String fileParentPath, SimpleCallBack<File> callBack) {
        downloadFile(url, fileName, fileParentPath, callBack, null);
    }

    /**
     * Each call cancels any running task for the same url before enqueuing the new one, through
     * getDownloadTask.
     */
    public static void downloadFile(String url, String fileName, String fileParentPath, SimpleCallBack<File> callBack, RecoverySystem.ProgressListener progressListener) {
        DownloadTask downloadTask = Epth5DownLoad.getDownloadTask(url, fileName, fileParentPath);
        downloadTask.enqueue(new DownloadListener4WithSpeed() {

            // Filled in by infoReady; progress and the fallback path divide by it to get a
            // percentage.
            private long totalLength;
            private String fileUri;


            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (progressListener != null) {
                    // For example, 2,500,000 of 10,000,000 bytes gives 25. If totalLength is 0,
                    // the double division gives Infinity, which casts to Integer.MAX_VALUE, or NaN
                    // for 0/0, which casts to 0.
                    progressListener.onProgress((int) (currentOffset * 100.0 / totalLength));
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // Runs first on every ending, so the map entry is cleared even when a fallback
                // follows. The result decides whether the file may be deleted.
                boolean superseded = removeUnlessSuperseded(url, task);
                // Falls back when a resume is refused: either an HTTP 416 Range Not Satisfiable
                // response, or OkDownload reporting that the response precondition failed.
                boolean needReDownload = realCause instanceof ServerCanceledException
                        && ((ServerCanceledException) realCause).getResponseCode() == 416;

                needReDownload |= realCause instanceof ResumeFailedException
                        && ((ResumeFailedException) realCause).getResumeFailedCause() == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED;

                if (needReDownload) {
                    // Ensures a trailing separator, for example "/data/h5" becomes "/data/h5/".
                    String parentPath = fileParentPath.endsWith("/") ? fileParentPath : fileParentPath + "/";
                    // Prefers the task's own file name, normally fileName.zip. Otherwise a name
                    // that already has a dot is kept as is, for example "app.v2", and a plain name
                    // gets .zip, for example "app" becomes "app.zip".
                    String saveName = task.getFile() != null && !TextUtils.isEmpty(task.getFile().getName())
                            ? task.getFile().getName() : fileName.contains(".") ? fileName : fileName + ".zip";
                    StraightDownloadHelper.INSTANCE.straightDownload(url, parentPath, saveName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((bean) -> {
                                fileUri = bean.getFileUri();
                                StraightFileProgressBean info = bean;
                                if (progressListener != null) {
                                    progressListener.onProgress((int) (info.getCurrent() * 100.0 / totalLength));
                                }
                            }, (error) -> {
                                if (callBack != null) {
                                    // The message reports the OkDownload end cause, not the error
                                    // raised by the straight download.
                                    callBack.onFailure(-1, cause.toString(), null);
                                }
                            }, () -> {
                                if (callBack != null) {
                                    callBack.onResponse(new File(fileUri));
                                }
                            });
                } else {
                    if (cause == EndCause.COMPLETED) {
                        File file = task.getFile();
                        // A COMPLETED ending still fails if the task has no file or the file is
                        // missing on disk.
                        if (file == null || !file.exists()) {
                            if (callBack != null) {
                                callBack.onFailure(-1, "file not exists", null);
                            }
                            return;
                        }
                        if (callBack != null) {
                            callBack.onResponse(file);
                        }
                    } else {
                        File file = task.getFile();
                        // Deletes the partial file only when no newer task for this url has taken
                        // over, since that task may be writing the same path.
                        if (!superseded && file != null && file.exists()) {
                            file.delete();
                        }
                        if (callBack != null) {
                            callBack.onFailure(-1, cause.toString(), null);
                        }
                    }
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskStart(DownloadTask task) {

            }
        });
    }

    /**
     * Downloads the zip, unzips it into fileParentPath, then deletes the zip whether or not
     * extraction succeeds. Progress and outcome go to IEpth5DownloadListener.
     */
    @Deprecated
    public static void downLoadFile(String url, String fileName, String fileParentPath, IEpth5DownloadListener listener) {
        DownloadTask downloadTask = Epth5DownLoad.getDownloadTask(url, fileName, fileParentPath);
        if (listener != null) {
            // Fires before the task is enqueued, so it always precedes any network progress.
            listener.onStartNet();
        }
        downloadTask.enqueue(new DownloadListener4WithSpeed() {

            private long totalLength;

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (listener != null) {
                    // Passes raw byte counts; the listener computes any percentage itself.
                    listener.onNetProgress(currentOffset, totalLength);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                EpointLogger.e(cause::name);
                // Called before the branch so the map entry is released whatever the outcome.
                boolean superseded = removeUnlessSuperseded(url, task);
                if (cause == EndCause.COMPLETED) {
                    File file = task.getFile();
                    if (file == null || !file.exists()) {
                        if (listener != null) {
                            listener.onEndFail("file not exists");
                        }
                        return;
                    }
                    // Extracts into the same folder that holds the zip; the third argument is
                    // passed as null.
                    DeCompressManager.getInstance().deCompression(file.getAbsolutePath(), fileParentPath, null, new IDeCompressListener() {
                        @Override
                        public void onStartDeCompress() {
                            if (listener != null) {
                                listener.onStartDecompress();
                            }
                        }

                        @Override
                        public void onProgressDeCompress(int current, int total) {
                            if (listener != null) {
                                listener.onDeCompress(current, total);
                            }
                        }

                        @Override
                        public void onEndDeCompress() {

                            // Reads the file again from the task; removing the zip after
                            // extraction leaves only the unpacked contents.
                            File file = task.getFile();
                            if (file != null && file.exists()) {
                                file.delete();
                            }

                            if (listener != null) {
                                listener.onEndSuccess();
                            }
                        }

                        @Override
                        public void onErrorDeCompress(String errorMsg) {
                            // The zip is also removed when extraction fails, so a later call
                            // downloads it again.
                            File file = task.getFile();
                            if (file != null && file.exists()) {
                                file.delete();
                            }

                            if (listener != null) {
                                listener.onEndFail(errorMsg);
                            }
                        }
                    });

                } else {
                    File file = task.getFile();
                    // As in the main path, a superseded task leaves the file to the task that
                    // replaced it.
                    if (!superseded && file != null && file.exists()) {
                        file.delete();
                    }
                    if (listener != null) {
                        listener.onEndFail(cause.toString());
                    }
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void taskStart(DownloadTask task) {

            }
        });


    }


    //----------------- icon -----------------
    public static EasyThread easyThread;

    /**
     * Issues a GET with a 5-second connect timeout and decodes the body only on status 200. Any
     * other status yields a null bitmap, and the result goes to callback through easyThread.
     */
    public static void getIconBitmap(final String path, AsyncCallback<Bitmap> callback) {
        if (easyThread == null) {
            easyThread = EasyThread.Builder.createSingle().setPriority(Thread.MAX_PRIORITY).build();
        }

        easyThread.async(new Callable<Bitmap>() {

            @Override
            public Bitmap call() throws Exception {

                URL url = new URL(path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setConnectTimeout(5000);
                    connection.setRequestMethod("GET");
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        try (InputStream in = connection.getInputStream()) {
                            return BitmapFactory.decodeStream(in);
                        }
                    }
                    return null;
                } finally {
                    // Disconnects on every path, including a return from decoding or an exception
                    // thrown inside the try.
                    connection.disconnect();
                }
            }
        }, callback);

    }
}
