/*
 * Exposes file input and output operations to web pages through the JS bridge: callMethod maps a
 * method name from the page to one handler, and provideMethodNames lists the names it accepts.
 * Each handler reads its parameters from the JSONObject and answers through the Callback with
 * applySuccess or applyFail. downloadFile either downloads in-app with OkDownload or hands the job
 * to a page opened through a PluginRouter route. When range requests fail, the in-app download
 * retries with a single connection or falls back to a straight download. The other handlers open,
 * delete, rename, copy and measure local files, start file choosing or screenshots, and write
 * interface-timing reports to a local log.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.permission.PermissionRequestUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.control.WebloaderControl;
import com.quaralia.ejs.download.StraightDownloadHelper;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.screenshot.ScreenShot;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.google.gson.Gson;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * io 文件类
 */
public class IOApi implements IBridgeImpl {
    /**
     * Module name for bridge registration; it is public static and not final, so other code can
     * reassign it at runtime.
     */
    public static String RegisterName = "io";

    /**
     * 下载文件
     * {
     * url: "地址",
     * reDownloaded: "1" 表示如果文件已存在会覆盖
     * previewUrl:预览地址,
     * fileName:'文件名'
     * }
     *
     * @param object
     * @param callback
     */
    public static void downloadFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        // 地址
        String url = object.optString("url");
        // Stays empty unless the page passes previewUrl, and is only forwarded in the routed
        // (non-background) branch.
        String previewUrl = "";
        if (object.has("previewUrl")) {
            previewUrl = object.optString("previewUrl");
        }
        // 文件名称
        String fileName = object.optString("fileName");
        // 取到的是字符串数字，1表示覆盖已存在的文件，其他表示不覆盖
        String redownloaded = object.optString("reDownloaded");
        // Flags arrive as strings and only the exact value "1" turns one on, so "true" or a
        // missing key means false; optString turns a numeric 1 into "1", so that also works.
        boolean blReDownloaded = "1".equals(redownloaded);
        String background = object.optString("isBackground");
        // Chooses the path: in-app OkDownload when "1", otherwise the download is delegated
        // through PluginRouter.
        boolean isBackground = "1".equals(background);
        // 是否直接开始下载
        String defaultStartStr = object.optString("defaultStart");
        boolean defaultStart = "1".equals(defaultStartStr);
        // 下载完成后是否自动打开文件
        String openAfterCompleteStr = object.optString("openAfterComplete");
        boolean openAfterComplete = "1".equals(openAfterCompleteStr);
        // The empty check runs first so a missing url gets its own message rather than the generic
        // bad-address one.
        if (TextUtils.isEmpty(url)) {
            callback.applyFail("地址不能为空");
            return;
        }
        // URLUtil.isNetworkUrl accepts only http and https addresses, so file, content or relative
        // URLs fail here.
        if (!URLUtil.isNetworkUrl(url)) {
            callback.applyFail("地址有误");
            return;
        }
        if (!TextUtils.isEmpty(fileName)) {
            // 文件名主体超过40个字符时截断并保留后缀，再替换/字符
            int dotIndex = fileName.lastIndexOf(".");
            // Example: a 50-character body plus ".pdf" has dotIndex 50, so the name becomes the
            // first 40 characters plus ".pdf"; names with no dot have dotIndex -1 and are never
            // shortened, however long.
            if (dotIndex > 40) {
                fileName = fileName.substring(0, 40) + fileName.substring(dotIndex);
            }
            // Replacing "/" keeps the name from pointing into a subdirectory of the target folder.
            fileName = fileName.replace("/", ":");
        }
        // An effectively final copy, needed because the anonymous listener and the lambdas below
        // capture it.
        String finalFileName = fileName;
        if (isBackground) {
            Map<String, List<String>> headers = new HashMap<>();
            List<String> authorizationValues = new ArrayList<>();
            // Token from OkHttpUtil; it is only attached when the host check below passes.
            authorizationValues.add(OkHttpUtil.getHeaderToken());
            List<String> userAgentValues = new ArrayList<>();
            userAgentValues.add("EpointMobile/Platform_Android");

            // 令牌只发给平台自己的主机
            if (TextUtils.equals(JSBridgeAuth.getDomain(url), JSBridgeAuth.getDomain(EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl()))) {
                // Authorization is added only when JSBridgeAuth.getDomain gives the same domain
                // for the URL and for the platform REST URL; the User-Agent header is sent on
                // every request.
                headers.put("Authorization", authorizationValues);
            }
            headers.put("User-Agent", userAgentValues);

            // Background downloads always land in the attachment folder; the page chooses only the
            // file name.
            String dirPath = FileSavePath.getAttachFolder();
            // A one-element array so the listener can swap in a rebuilt task; a plain local
            // variable could not be reassigned from inside the anonymous class.
            DownloadTask[] tasks = new DownloadTask[1];
            // Progress callbacks come at most every 150 ms; a finished file is skipped unless
            // reDownloaded is "1". Because the task starts with one connection, connectTrialEnd
            // exempts it from its content-range check.
            tasks[0] = new DownloadTask.Builder(url, dirPath, finalFileName)
                    .setMinIntervalMillisCallbackProcess(150)//
                    // 已经下载完成且不要求覆盖时，不会重新下载
                    .setPassIfAlreadyCompleted(!blReDownloaded)//
                    .setHeaderMapFields(headers).setConnectionCount(1).build();


            // enqueue runs the download asynchronously and reports only through this listener; the
            // progress and block callbacks are left empty, so the page hears nothing until
            // taskEnd.
            tasks[0].enqueue(new DownloadListener4WithSpeed() {
                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                                      boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {


                }

                // Set from straight-download progress items and read when that stream completes;
                // the last item received wins.
                private String fileUri;

                /**
                 * 服务器返回416或412时改为直接下载；
                 * 主动中断（tag为redownload）的任务以单连接重新下载
                 */
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                    @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    // Becomes true when the server rejects range or resume requests, which
                    // switches to a straight download without ranges.
                    boolean isNoMatchRangeCause = false; //416请求范围有错误
                    if (cause == EndCause.ERROR) {
                        if (realCause instanceof ServerCanceledException) {
                            int responseCode = ((ServerCanceledException) realCause).getResponseCode();
                            // 416 (Range Not Satisfiable) means the server refused the requested
                            // byte range.
                            if (responseCode == 416) {
                                isNoMatchRangeCause = true;
                            }
                        } else if (realCause instanceof ResumeFailedException) {
                            ResumeFailedException ex = (ResumeFailedException) realCause;
                            ResumeFailedCause resumeFailedCause = ex.getResumeFailedCause();
                            // A resume that failed with 412 (Precondition Failed) is handled like
                            // a 416.
                            if (resumeFailedCause == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
                                //返回412，走直接下载
                                isNoMatchRangeCause = true;
                            }
                        }
                    }

                    // The straight download runs on the IO scheduler and its results arrive on the
                    // main thread. An error reports the original OkDownload cause, not the
                    // throwable; completion passes the last fileUri to onFileDownloadSuccess.
                    if (isNoMatchRangeCause) {
                        StraightDownloadHelper.INSTANCE
                                .straightDownload(url, dirPath, finalFileName)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (straightFileProgressBean) -> {
                                            this.fileUri = straightFileProgressBean.getFileUri();
                                        },
                                        t -> {
                                            callback.applyFail(cause.toString());
                                        },
                                        () -> {
                                            onFileDownloadSuccess(new File(fileUri), callback, openAfterComplete, webLoader, wv);
                                        }
                                );
                        // Returning here keeps the normal end handling below from also calling the
                        // callback for this task.
                        return;
                    }

                    // A "redownload" tag is set by connectTrialEnd just before it cancels the
                    // task, so this CANCELED end is a planned restart, not a user cancel.
                    if (task.getTag() != null) { //主要判断是否是主动中断后的重新下载。以及Tag内容
                        String tagString = task.getTag().toString();
                        if (TextUtils.equals("redownload", tagString)) {
                            // Cancelling and dropping the stored breakpoint makes the rebuilt task
                            // start from byte zero instead of resuming the multi-block state.
                            OkDownload.with().downloadDispatcher().cancel(task.getId());
                            OkDownload.with().breakpointStore().remove(task.getId());
                            // The rebuilt single-connection task replaces tasks[0] and reuses this
                            // listener, so its end comes back to this same method; connectTrialEnd
                            // skips it because its connection count is 1.
                            tasks[0] = task.toBuilder().setConnectionCount(1).build();
                            tasks[0].removeTag();
                            tasks[0].enqueue(this);
                            return;
                        }
                    }

                    File file1 = task.getFile();
                    // Clears any leftover tag so a later end of this task is not taken for a
                    // restart.
                    task.setTag(null);
                    if (cause == EndCause.COMPLETED) {
                        onFileDownloadSuccess(file1, callback, openAfterComplete, webLoader, wv);
                    } else if (cause == EndCause.SAME_TASK_BUSY) {
                        if (file1 != null && file1.exists()) {
                            file1.delete();
                        }
                        tasks[0].cancel();
                        tasks[0].removeTag();
                        tasks[0].enqueue(this);
                    } else if (cause == EndCause.CANCELED) {
                        if (file1 != null && file1.exists()) {
                            file1.delete();
                        }
                        callback.applyFail(cause.toString());
                    } else {
                        // Any other end, such as an error that is neither a 416 nor a 412, just
                        // reports the cause name.
                        callback.applyFail(cause.toString());
                    }
                }

                @Override
                public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> requestHeaderFields) {
                    // Lets the base listener handle the event before the range check.
                    super.connectTrialEnd(task, responseCode, requestHeaderFields);
                    // 单连接任务不检查；否则响应头中没有带总长度的content-range时中断并重新下载
                    Integer setConnectionCount = task.getSetConnectionCount();
                    // Single-connection tasks are exempt: they cannot be split into ranges, so the
                    // header check is pointless for them.
                    if (setConnectionCount != null && task.getSetConnectionCount() == 1) {
                        return;
                    } else {
                        boolean hasRange = false;
                        // A cheap case-insensitive scan of the whole map guards the per-key loop.
                        // Example: a value "bytes 400-576/2147483648" contains "/", which means
                        // the total length is known, so hasRange becomes true.
                        if (requestHeaderFields.toString().toLowerCase().contains("content-range")) {
                            for (String key : requestHeaderFields.keySet()) {
                                if ("content-range".equalsIgnoreCase(key)) {
                                    List<String> list = requestHeaderFields.get(key);
                                    for (String value : list) {
                                        if (value.contains("/")) {
                                            //bytes 400-576/2147483648
                                            hasRange = true;
                                            break;
                                        }
                                    }
                                    // Only the first content-range key is checked.
                                    break;
                                }
                            }
                        }
                        // Without a content-range that carries a total length, the task is tagged
                        // and cancelled; taskEnd sees the tag and restarts with one connection.
                        if (!hasRange) {
                            task.setTag("redownload");
                            task.cancel();
                        }

                    }
                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

                }


                @Override
                public void taskStart(@NonNull DownloadTask task) {

                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                }
            });
        } else {
            // The routed branch passes every flag as a "0" or "1" string and uses the trimmed,
            // slash-free name.
            Map<String, String> map = new HashMap<>();
            map.put("method", "goDownloadFile");
            map.put("url", url);
            map.put("filename", fileName);
            map.put("redownload", blReDownloaded ? "1" : "0");
            map.put("autoopen", openAfterComplete ? "1" : "0");

            map.put("autostart", defaultStart ? "1" : "0");
            map.put("previewurl", previewUrl);
            // The callback only reflects whether the route answered; it does not report the
            // download's outcome.
            PluginRouter.getInstance().route(wv.getContext(), "workplatform.provider.openNewPage", map,
                    new SimpleCallBack<JsonObject>() {

                        @Override
                        public void onResponse(JsonObject o) {
                            callback.applySuccess();
                        }

                        @Override
                        public void onFailure(int i, String s, JsonObject o) {
                            callback.applyFail(s);
                        }
                    });
        }


    }

    /**
     * Reports filePath first (an empty string when file is null) and only then may open the file.
     * The activity comes from the page control, else from the web view's context if that is an
     * Activity, else from the first non-finishing activity on the app stack.
     */
    private static void onFileDownloadSuccess(File file, Callback callback, boolean openAfterComplete, IEJSFragment webLoader, EJSWebView wv) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("filePath", file != null ? file.getAbsolutePath() : "");
        callback.applySuccess(maps);
        if (openAfterComplete) {
            if (file != null && file.exists()) {
                Activity activity = null;
                IPageControl pageControl = webLoader.getPageControl();
                if (pageControl != null) {
                    activity = pageControl.getActivity();
                } else {
                    Context context = wv.getContext();
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
                if (activity == null || activity.isFinishing()) {
                    // Fallback when the page's activity is missing or finishing, for example when
                    // the user left the page before the download ended.
                    for (Activity a : EpointAppManager.getInstance().getStackActivityList()) {
                        if (a != null && !a.isFinishing()) {
                            activity = a;
                            break;
                        }
                    }
                }
                // If no live activity is found the file is simply not opened; success has already
                // been reported either way.
                if (activity != null && !activity.isFinishing()) {
                    FileUtil.doOpenFile(activity, file);
                }
            }
        }
    }


    /**
     * 从终端选择文件
     * {
     * multi:1,  0表示不打开复选，1表示打开复选
     * }
     *
     * @param object
     * @param callback
     */
    public static void selectFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        // optInt gives 0 when multi is missing, so single choice is the default.
        int multi = object.optInt("multi");
        Boolean useNewComponent = false;
        // The Class.forName probe decides the overload: when the class loads, the multi-select
        // overload is used with the extra true flag; otherwise the two-argument one is used.
        try {
            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
            useNewComponent = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (useNewComponent) {
            FileChoose2Activity.goFileChooseActivity(webLoader.getPageControl().getFragment(), multi,
                    true, WebloaderControl.FILE_CHOOSE_REQUEST_CODE);
        } else {
            FileChoose2Activity.goFileChooseActivity(webLoader.getPageControl().getFragment(), WebloaderControl.FILE_CHOOSE_REQUEST_CODE);
        }
        // The callback is not answered here. Its port is stored under "OnChooseFile" so the chosen
        // files can be delivered later, after the chooser returns with FILE_CHOOSE_REQUEST_CODE.
        webLoader.getWebloaderControl().addPort("OnChooseFile", callback.getPort());
    }

    /**
     * 打开文件
     * {path:'文件路径'}
     *
     * @param object
     * @param callback
     */
    public static void openFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        // A missing path gives "", and new File("") does not exist, so it fails at the next check.
        String path = object.optString("path");
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }

        // The page learns only whether FileUtil.doOpenFile reported success, using the page's
        // activity.
        boolean bl = FileUtil.doOpenFile(webLoader.getPageControl().getActivity(), file);
        if (bl) {
            callback.applySuccess();
        } else {
            callback.applyFail(wv.getContext().getString(R.string.file_open_fail));
        }
    }

    /**
     * 删除文件
     * {
     * path:''文件路径
     * }
     *
     * @param object
     * @param callback
     */
    public void deleteFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        String path = object.optString("path");
        // The result of FileUtil.deleteFiles alone decides success or failure.
        boolean bl = FileUtil.deleteFiles(new File(path));
        if (bl) {
            callback.applySuccess();
        } else {
            callback.applyFail("文件删除失败");
        }
    }

    /**
     * 文件重命名
     * {
     * path:'文件路径'
     * newName:'新名称'
     * newSuffix:'新后缀名'
     * }
     *
     * @param object
     * @param callback
     */
    public void renameFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        String path = object.optString("path");
        String newName = object.optString("newName");
        File file = new File(path);
        File newFile;
        // A missing path is never a file, so this fails exactly when the path does not exist;
        // existing directories get past it.
        if (!file.exists() && !file.isFile()) {
            callback.applyFail(wv.getContext().getString(R.string.file_not_found));
            return;
        }

        //如果有后缀参数则使用后缀参数
        if (object.has("newSuffix")) {
            // The suffix is appended as given, so it must include the dot: newName "report" with
            // newSuffix ".txt" gives "report.txt".
            newName += object.optString("newSuffix");
        } else {
            //如果没有后缀则使用原重命名文件的后缀
            String oldName = file.getName();
            if (oldName.contains(".")) {
                // Only the part from the last dot is kept: renaming "a.tar.gz" to "b" gives
                // "b.gz". A name without a dot adds no suffix.
                newName += oldName.substring(oldName.lastIndexOf("."), oldName.length());
            }
        }

        // The new file stays in the same parent directory; newName is not checked for separators.
        newFile = new File(file.getParent(), newName);

        // File.renameTo reports failure only as false, so the page gets a generic message with no
        // reason.
        boolean bl = file.renameTo(newFile);
        if (bl) {
            Map<String, String> map = new HashMap<>();
            // On success the page gets the absolute path of the renamed file.
            map.put("path", newFile.getAbsolutePath());
            callback.applySuccess(map);
        } else {
            callback.applyFail("重命名失败");
        }

    }

    /**
     * 文件拷贝
     * {
     * path:'文件路径'
     * newPath:'目标路径'
     * <p>
     * }
     *
     * @param object
     * @param callback
     */
    public void copyFile(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        String path = object.optString("path");
        String newPath = object.optString("newPath");
        // The app's files directory; its parent is the app's private data directory.
        File filesDir = wv.getContext().getFilesDir();
        for (String end : new String[]{path, newPath}) {
            // 应用私有目录中只在 files 目录内读写
            if (!MiniH5Api.isInsideFolder(filesDir, new File(end)) && MiniH5Api.isInsideFolder(filesDir.getParentFile(), new File(end))) {
                callback.applyFail(wv.getContext().getString(R.string.toast_no_permission));
                return;
            }
        }
        File file = new File(path);
        if (!file.exists()) {
            callback.applyFail(wv.getContext().getString(R.string.file_not_found));
            return;
        }
        try {
            // A failed copy returns the IOException message to the page.
            FileUtil.copyFile(path, newPath);
            callback.applySuccess();
        } catch (IOException e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }

    }

    /**
     * 获取文件大小
     * {
     * path:'文件路径'
     * }
     *
     * @param object
     * @param callback
     */
    public void getFileSize(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        String path = object.optString("path");
        File file = new File(path);
        long length = 0;
        if (!file.exists()) {
            callback.applyFail(wv.getContext().getString(R.string.file_not_found));
            return;
        }
        // File.length gives the size in bytes; for a directory the value is not its content size.
        length = file.length();

        Map<String, String> map = new HashMap<>();
        // The size is returned as a decimal string, not a number.
        map.put("size", length + "");
        callback.applySuccess(map);
    }

    /**
     * Takes a screenshot of the web view after the media-images permission is granted; the
     * permission request needs a FragmentActivity's fragment manager, so other activities fail at
     * once.
     */
    public void screenShot(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        Activity activity = webLoader.getPageControl().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }
        PermissionRequestUtil.INSTANCE
                .startRequestPermissions(
                        ((FragmentActivity) activity).getSupportFragmentManager(),
                        PermissionUtil.PERMISSION_MEDIA_IMAGES,
                        (granted) -> {
                            if (granted) {
                                // captureType 1 or missing gives 1 and any other value gives 0;
                                // for example 2 becomes 0.
                                int captureType = object.optInt("captureType", 1) == 1 ? 1 : 0;
                                String tempFolder = FileSavePath.getTempFolder();
                                File target = new File(tempFolder);
                                if (!target.exists()) {
                                    // Creates the temp folder if needed, since the screenshot is
                                    // written there.
                                    target.mkdirs();
                                }
                                // A millisecond timestamp name, so later shots do not overwrite
                                // earlier ones.
                                String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
                                // ScreenShot takes over the callback and reports the result itself
                                // after capturing.
                                ScreenShot.getInstance().initFromH5(wv, tempFolder, String.valueOf(captureType), name, webLoader.getPageControl().getActivity(), callback).captureScreenWebView();
                            } else {
                                callback.applyFail(webLoader.getPageControl().getContext().getString(R.string.toast_no_permission));
                            }
                            // Returning null satisfies the permission callback's return type.
                            return null;
                        });
    }

    /**
     * {
     * url:接口地址
     * responsetime:接口请求开始的时间与请求结束时间的差
     * successorfail：0表示接口访问失败，1表示接口访问成功
     * request：如果接口请求返回为非200或者接口请求成功但返回非json格式则传参，表示请求内容
     * response：如果接口请求返回为非200或者接口请求成功但返回非json格式则传参，表示相应内容
     * <p>
     * }
     *
     * @param object
     * @param callback
     */
    public void report(IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        String url = object.optString("url");
        String responsetime = object.optString("responsetime");
        String successorfail = object.optString("successorfail");
        // All three fields are required; an empty string counts as missing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(responsetime) || TextUtils.isEmpty(successorfail)) {
            callback.applyFail("参数不正确");
            return;
        }

        String request = "";
        String response = "";


        Map<String, Object> reportMap = new HashMap<>();
        // Only a failed call ("0") carries request and response text; any other value, including
        // "1", omits them.
        boolean bl = TextUtils.equals(successorfail, "0");
        if (bl) {
            request = object.optString("request");
            response = object.optString("response");
        }


        // belong "1" marks an applet page identified by its applet id; belong "2" is a plain H5
        // page identified by its h5appguid, or by "H5" when there is none.
        if (Epth5AppletsPageManager.isAppletsEnvPage(webLoader)) {//小程序
            reportMap.put("belong", "1");
            reportMap.put("guid", Epth5AppletsPageManager.getEnvAppletsId(webLoader));
        } else {
            reportMap.put("belong", "2");
            if (webLoader.getEJSBean() != null && !TextUtils.isEmpty(webLoader.getEJSBean().h5appguid)) {
                reportMap.put("guid", webLoader.getEJSBean().h5appguid);
            } else {
                reportMap.put("guid", "H5");
            }
        }


        reportMap.put("url", url);
        reportMap.put("responsetime", responsetime);
        boolean successorfailBL = TextUtils.equals(successorfail, "0");
        if (successorfailBL) {
            reportMap.put("request", request);
            reportMap.put("response", response);
        }
        reportMap.put("successorfail", successorfail);

        Map<String, String> logParams = new HashMap<>();

        logParams.put("method", "write");

        Gson gson = new Gson();
        // The report map is serialized to JSON and routed as a type "3" log write with no
        // callback.
        String json = gson.toJson(reportMap);

        logParams.put("log", json);
        logParams.put("type", "3");
        PluginRouter.getInstance().route(EpointUtil.getApplication(), "dailyrecords.provider.localOperation", logParams, null);
        // Success is reported right after routing, whether or not the log write succeeds.
        callback.applySuccess();
    }


    @Override
    public void callMethod(String methodName, IEJSFragment webLoader, EJSWebView wv, JSONObject object, Callback callback) {
        // Unknown method names match no case and return without touching the callback.
        switch (methodName) {
            case "downloadFile":
                downloadFile(webLoader, wv, object, callback);
                break;
            case "selectFile":
                selectFile(webLoader, wv, object, callback);
                break;
            case "openFile":
                openFile(webLoader, wv, object, callback);
                break;
            case "deleteFile":
                deleteFile(webLoader, wv, object, callback);
                break;
            case "renameFile":
                renameFile(webLoader, wv, object, callback);
                break;
            case "copyFile":
                copyFile(webLoader, wv, object, callback);
                break;
            case "getFileSize":
                getFileSize(webLoader, wv, object, callback);
                break;
            case "screenShot":
                screenShot(webLoader, wv, object, callback);
                break;
            case "report":
                report(webLoader, wv, object, callback);
                break;
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Must list the same names as the switch in callMethod; a name missing from either one is
        // never served.
        ArrayList<String> names = new ArrayList<>();
        names.add("downloadFile");
        names.add("selectFile");
        names.add("openFile");
        names.add("deleteFile");
        names.add("renameFile");
        names.add("copyFile");
        names.add("getFileSize");
        names.add("screenShot");
        names.add("report");
        return names;
    }

}
