/*
 * Downloads one file described by the activity intent with OkDownload, shows its state in the
 * view, and publishes progress and state as EventBus MessageEvent 4101. start builds the task into
 * a folder made from the file type plus the URL's MD5 name. It then restores a completed or paused
 * state, starts the download if the intent asks for it, and opens a file that is already present.
 * The listener in startDownload restarts with a single connection when Content-Range carries no
 * total. It switches to a direct RxJava download when a resume fails its precondition. Completion
 * leads to tryOpenFile, and openFile and transpondFile act on the finished file.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.IDownload;
import com.quaralia.app.model.DownloadModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToUtil;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ejs.download.StraightDownloadHelper;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadPresenter implements IDownload.IPresenter {

    private IDownload.IView iView;
    private IPageControl control;
    private IDownload.IModel model;
    /**
     * Replaced in taskEnd when the download restarts with one connection, so the other methods
     * must read this field rather than keep an old reference.
     */
    private DownloadTask task;
    /**
     * Set only by the direct-download fallback and disposed in onDestroy.
     */
    private Disposable straightDisposable;

    private String previewUrl = "";

    /**
     * Codes sent under "state" in each broadcast. Only STATE_DOWNLOAD_PROGRESS also carries sofar,
     * total and speed.
     */
    public static final int STATE_DOWNLOAD_ERROR = 0;
    public static final int STATE_DOWNLOAD_PROGRESS = 1;
    public static final int STATE_DOWNLOAD_PAUSE = 2;
    public static final int STATE_DOWNLOAD_COMPLETE = 3;

    public DownloadPresenter(IPageControl control, IDownload.IView iView) {
        this.iView = iView;
        this.control = control;
        model = new DownloadModel(control.getActivity().getIntent());

        // The preview action in the first right-hand title bar text is shown only when the intent
        // has a non-empty "previewUrl".
        previewUrl = control.getActivity().getIntent().getStringExtra("previewUrl");
        if (!TextUtils.isEmpty(previewUrl)) {
            control.getNbBar().getViewHolder().nbRightTvs[0].setText(control.getContext()
                    .getString(R.string.download_preview));
            control.getNbBar().getViewHolder().nbRightTvs[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewFile();
                }
            });
            control.getNbBar().getViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
        }

    }

    public IPageControl getControl() {
        return control;
    }

    public IDownload.IModel getModel() {
        return model;
    }

    public IDownload.IView getiView() {
        return iView;
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public void start() {
        if (iView != null) {
            iView.showFileInfo(model.getFilename(), null);
        }

        String destFolder = FileSavePath.getAttachFolder(model.getType()) + model.getMD5Url();
        initTask(destFolder);
        // Must follow initTask, because it reads the task status from the task built there.
        initStatus();

        if (model.getIsDefaultStart()) {
            if (iView != null) {
                iView.showStartState();
            }
            startDownload();
        }

        //如果不是重新下载，并且已经下载完成，则直接打开文件
        if (task != null) {
            // With no breakpoint record and no forced re-download, a file already at the
            // destination counts as finished and is opened. This check also runs after an
            // automatic start.
            if (StatusUtil.getCurrentInfo(task) == null && !model.getReDownload()) {
                File dest = new File(destFolder, model.getFilename());
                if (dest.exists()) {
                    tryOpenFile(R.string.file_open_fail);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only when the task reports connections. The tag is removed first so that taskEnd
        // does not treat this cancel as a "redownload" restart.
        if (task.getConnectionCount() != 0) {
            task.removeTag();
            task.cancel();
        }
        if (straightDisposable != null) {
            straightDisposable.dispose();
        }

        if (iView != null) {
            iView = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void reStart() {
        if (iView != null) {
            iView.showStartState();
        }
        startDownload();
    }

    @Override
    public void pause() {
        if (iView != null) {
            iView.showPauseState();
        }

        if (task != null) {
            //暂停
            task.cancel();
            //单连接下载时暂停不保留断点记录，并删除已下载的临时文件
            if (task.getSetConnectionCount() != null && task.getSetConnectionCount() == 1) {
                // Also cancels through the dispatcher and removes the breakpoint record by task
                // id, so that the next start begins from zero and not from stale offsets.
                OkDownload.with().downloadDispatcher().cancel(task.getId());
                OkDownload.with().breakpointStore().remove(task.getId());
                File tempFile = task.getFile();
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }

    @Override
    public void openFile() {
        if (control != null) {
            // openFile and transpondFile depend on start having built the task. A missing or
            // absent file gives the not-found toast.
            if (task.getFile() != null && task.getFile().exists()) {
                if (!FileUtil.doOpenFile(control.getActivity(), task.getFile())) {
                    control.toast(control.getContext().getString(R.string.file_open_fail));
                }
            } else {
                control.toast(control.getContext().getString(R.string.file_not_found));
            }
        }
    }

    @Override
    public void transpondFile() {
        if (control != null) {
            if (task.getFile() != null && task.getFile().exists()) {
                Map<String, String> params = new HashMap<>(1);
                params.put("method", "getLoginState");
                // Asks the IM plugin for the login state and forwards the file only when "state"
                // is "1". SendToUtil is cleared first so that an earlier selection does not carry
                // over. A failed request does nothing.
                PluginRouter.getInstance().route(control.getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "serverOperation", params, new SimpleCallBack<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (response != null && response.has("state") && TextUtils.equals(response.get("state").getAsString(), "1")) {
                            SendToUtil.getInstance().clear();
                            SendToUtil.getInstance().sendFileUrl = task.getFile().getAbsolutePath();
                            SendToActivity.goWithOpen(control.getActivity());
                        } else {
                            ToastUtil.toastShort(control.getContext().getString(R.string.main_no_create_group));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject error) {

                    }
                });
            } else {
                control.toast(control.getContext().getString(R.string.file_not_found));
            }
        }
    }

    /**
     * Sends the auth token and a fixed User-Agent with every request. Each header value is a
     * one-element list, as the header map requires.
     */
    public void initTask(String destFolder) {
        Map<String, List<String>> params = new HashMap<>();
        List<String> token = new ArrayList<>();
        token.add(OkHttpUtil.getHeaderToken());
        List<String> ua = new ArrayList<>();
        ua.add("EpointMobile/Platform_ANDROID");
        params.put("Authorization", token);
        params.put("User-Agent", ua);

        // Progress callbacks come at most every 150 ms. A file already completed is passed over
        // unless the intent asks for a re-download. The task always starts with one connection.
        task = new DownloadTask.Builder(model.getUrl(), destFolder, model.getFilename())
                .setMinIntervalMillisCallbackProcess(150)
                .setPassIfAlreadyCompleted(!model.getReDownload())
                .setConnectionCount(1)
                .setHeaderMapFields(params)
                .build();
    }

    public void initStatus() {
        // A completed task shows the finished state and the file size, then returns. That return
        // happens only when a view exists; otherwise the breakpoint check still runs.
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.COMPLETED) {
            if (iView != null) {
                iView.showCompleted();
                if (task.getFile() != null) {
                    iView.showFileInfo(model.getFilename(), FileUtil.formetFileSize(task.getFile().length()));
                }
                return;
            }
        }
        // A partial breakpoint record shows the saved offset out of the total length, and puts the
        // view in the paused state until the user resumes.
        BreakpointInfo info = StatusUtil.getCurrentInfo(task);
        if (info != null) {
            if (iView != null) {
                iView.showProgress(info.getTotalOffset(), info.getTotalLength(), null);
                iView.showPauseState();
            }
        }
    }

    public void startDownload() {
        task.enqueue(new DownloadListener4WithSpeed() {
            // totalLength is captured in infoReady because progress receives only the current
            // offset. fileUri is set by the direct-download fallback.
            private long totalLength;
            private String fileUri;
            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                super.connectTrialEnd(task, responseCode, responseHeaderFields);
                Integer connectionCount = task.getSetConnectionCount();
                // Returns at once for single-connection tasks, so the Content-Range check below
                // applies only to tasks set to more connections.
                if (connectionCount != null && task.getSetConnectionCount() == 1) {
                    return;
                }
                // 响应头中content-range带有总长度时才认为支持断点续传，否则改为单连接重新下载
                boolean supportResume = false;
                // A quick text check over the whole header map comes before the case-insensitive
                // key scan. A value such as "bytes 0-0/1024" contains "/" and therefore counts as
                // resumable.
                if (responseHeaderFields.toString().toLowerCase().contains("content-range")) {
                    for (String key : responseHeaderFields.keySet()) {
                        if ("content-range".equalsIgnoreCase(key)) {
                            List<String> splits = responseHeaderFields.get(key);
                            for (String split : splits) {
                                if (split.contains("/")) {
                                    supportResume = true;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // Marks the task and cancels it, and taskEnd reacts to the "redownload" tag
                // instead of reporting a pause.
                if (!supportResume) {
                    task.setTag("redownload");
                    task.cancel();
                }
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, info.getTotalOffset(), totalLength, null);
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                String speedString = taskSpeed.speed();
                sendBroadcast(STATE_DOWNLOAD_PROGRESS, currentOffset, totalLength, speedString);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator taskSpeed) {
                // When the server rejects a resume precondition, the file is fetched again by the
                // direct helper into the same folder on an io thread, with results on the main
                // thread. Each emission broadcasts progress with an empty speed. Completion calls
                // onDownloadComplete with the original task, so the file checks use that task's
                // file.
                if (cause == EndCause.ERROR && e instanceof ResumeFailedException && ((ResumeFailedException) e).getResumeFailedCause() == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
                    String destFolder = FileSavePath.getAttachFolder(DownloadPresenter.this.model.getType()) + DownloadPresenter.this.model.getMD5Url();
                    straightDisposable = StraightDownloadHelper.INSTANCE.straightDownload(DownloadPresenter.this.model.getUrl(), destFolder, DownloadPresenter.this.model.getFilename())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bean -> {
                                        sendBroadcast(STATE_DOWNLOAD_PROGRESS, bean.getCurrent(), bean.getTotal(), "");
                                        fileUri = bean.getFileUri();
                                    },
                                    error -> {
                                        sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
                                        if (control != null) {
                                            control.toast(control.getContext().getString(R.string.download_error));
                                        }
                                    },
                                    () -> onDownloadComplete(task, R.string.download_error, R.string.file_open_fail));
                } else {
                    // Clears the dispatcher entry and the breakpoint, rebuilds the task with one
                    // connection and no tag, and starts again. The return skips the end-state
                    // broadcast for the cancelled attempt.
                    if (task.getTag() != null && TextUtils.equals("redownload", task.getTag().toString())) {
                        OkDownload.with().downloadDispatcher().cancel(task.getId());
                        OkDownload.with().breakpointStore().remove(task.getId());
                        DownloadPresenter.this.task = task.toBuilder().setConnectionCount(1).build();
                        DownloadPresenter.this.task.removeTag();
                        startDownload();
                        return;
                    }
                    task.setTag(null);

                    if (cause == EndCause.COMPLETED) {
                        onDownloadComplete(task, R.string.download_error, R.string.file_open_fail);
                    } else if (cause == EndCause.CANCELED) {
                        // Any cancel that is not a redownload, including pause, reports the paused
                        // state with zero offsets.
                        sendBroadcast(STATE_DOWNLOAD_PAUSE, 0, 0, null);
                    } else {
                        sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
                        if (control != null) {
                            control.toast(control.getContext().getString(R.string.download_error));
                        }
                    }
                }
            }
        });
    }

    private void onDownloadComplete(DownloadTask task, int downloadErrorMsg, int openFileErrorMsg) {
        // With no file path the download counts as failed. A path whose file does not exist gets
        // an empty file created before the open attempt.
        if (task.getFile() == null) {
            sendBroadcast(STATE_DOWNLOAD_ERROR, 0, 0, null);
            if (control != null) {
                control.toast(control.getContext().getString(downloadErrorMsg));
            }
        } else {
            if (!task.getFile().exists()) {
                FileUtil.fileCreate(task.getFile().getAbsolutePath());
            }
            tryOpenFile(openFileErrorMsg);
        }
    }

    private void tryOpenFile(int fOpenFileErrorMsg) {
        // Always broadcasts completion, but opens the file only when the intent asked for
        // auto-open and the page is still alive.
        sendBroadcast(STATE_DOWNLOAD_COMPLETE, 0, 0, null);
        if (model != null && model.getIsAutoOpen() && control != null) {
            if (!FileUtil.doOpenFile(control.getActivity(), task.getFile())) {
                control.toast(control.getContext().getString(fOpenFileErrorMsg));
            }
        }
    }

    public void previewFile() {
        String filename = model.getFilename();
        String ext = "";
        // The extension is taken from the last dot and lower-cased. "Report.PDF" gives ".pdf",
        // which matches as ".pdf." in the list, while ".do" becomes ".do." and fails. A name with
        // no dot or a trailing dot gets an empty extension and the unable-to-preview toast.
        if (filename.contains(".") && !filename.endsWith(".")) {
            ext = filename.substring(filename.lastIndexOf(".")).toLowerCase();
        }
        // The extension must match one whole entry of the joined list, so ".doc" and ".docx" both pass.
        if (!TextUtils.isEmpty(ext) && ((".doc.docx.rtf.xls.xlsx.ppt.pptx.pdf.zip.rar.7z.wps.txt.png.jpg.jpeg.gif" + ".")
                .contains(ext + "."))) {
            if (control != null) {
                PreviewFileActivity.go(control.getContext(), previewUrl, filename, model.getUrl(), "2", false);
            }
        } else {
            if (control != null) {
                control.toast(control.getContext().getString(R.string.download_preview_unable));
            }
        }
    }

    public void sendBroadcast(int state, long sofar, long total, String speedString) {
        // The payload always carries the state and the download URL, so subscribers can tell
        // downloads apart. Progress events add the offsets and the speed text.
        MessageEvent event = new MessageEvent(4101);
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", state);
        map.put("url", model.getUrl());
        if (state == STATE_DOWNLOAD_PROGRESS) {
            map.put("sofar", sofar);
            map.put("total", total);
            map.put("speed", speedString);
        }
        event.data = map;
        EventBus.getDefault().post(event);
    }
}
