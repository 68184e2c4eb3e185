/*
 * Handles two plugin operations: a rate-limit warning, which is handed to ManyRequestHandle, and
 * saving a remote image into the system photo album. For the image, the file name is first checked
 * to stay inside the attachment folder. The image is then downloaded there with okdownload. In the
 * download's end callback, devices below API 29 are asked for storage permission before the file
 * goes into MediaStore. Image results reach the caller through the SimpleCallBack, either as a
 * success with null data or as a failure with code -1 or dataError.
 */
package com.quaralia.app.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.R;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.plugin.PluginAction;
import com.quaralia.workplatform.util.permission.WplPermissionUtil;
import com.google.gson.JsonObject;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ServerOperationAction extends PluginAction {
    /**
     * Method names matched against pageParam's method entry; the image name is compared
     * case-sensitively, the rate-limit name ignoring case.
     */
    public final static String saveimagetoalbum = "saveimagetoalbum";
    public final static String ValidateOperationRateLimit = "validateOperationRateLimit";

    /**
     *  {method: 'saveimagetoalbum', imageurl: 图片地址, filename: 文件名 } - 保存图片到相册
     *  {method: 'validateOperationRateLimit', errorinfo: 错误信息 } - 验证操作过于频繁
     */
    @Override
    public void invoke(Context context, Map<String, String> pageParam, SimpleCallBack<JsonObject> callBack) {
        // Work proceeds only when checkNotNull returns true; a method value matching neither
        // constant is reported with dataError.
        if (checkNotNull(pageParam, callBack)) {
            String method = pageParam.get("method");
            if (ValidateOperationRateLimit.equalsIgnoreCase(method)) {
                ManyRequestHandle.getInstance().dealTooManyRequest(pageParam.get("errorinfo"), callBack);
            } else if (saveimagetoalbum.equals(method)) {
                downloadAndSave(context, pageParam.get("imageurl"), pageParam.get("filename"), callBack);
            } else {
                dataError(callBack);
            }
        }
    }

    private void downloadAndSave(Context context, String url, String filename, SimpleCallBack<JsonObject> callBack) {

        String savePath = FileSavePath.getAttachFolder();
        // The name is checked before any download starts, so a name such as ../x.jpg cannot place
        // the file outside the attachment folder.
        if (!isInsideFolder(savePath, filename)) {
            dataError(callBack);
            return;
        }
        // setPassIfAlreadyCompleted(false) downloads a finished file of the same name again
        // instead of reusing it. setAutoCallbackToUIThread(true) delivers listener calls on the
        // main thread, where taskEnd may open the permission request.
        new DownloadTask.Builder(url, savePath, filename)
                .setMinIntervalMillisCallbackProcess(150)
                .setPassIfAlreadyCompleted(false)
                .setHeaderMapFields(null)
                .setAutoCallbackToUIThread(true)
                .setWifiRequired(false).build()
                .enqueue(new DownloadListener4WithSpeed() {
                    // The speed listener requires every stage callback; only taskEnd is acted on,
                    // so connection and progress events are ignored.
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
                    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                    }

                    @Override
                    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

                    }

                    @Override
                    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                    }

                    @Override
                    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                        // Any end cause other than COMPLETED, such as an error or cancellation, or
                        // a task without a file, is reported as download_error with code -1.
                        if (cause != EndCause.COMPLETED || task.getFile() == null) {
                            if (callBack != null) {
                                callBack.onFailure(-1, EpointUtil.getApplication().getString(R.string.download_error), null);
                            }
                            return;
                        }
                        // Below API 29 storage permission is requested first, and that needs a
                        // FragmentActivity for its fragment manager; any other Context ends with
                        // dataError.
                        if (Build.VERSION.SDK_INT < 29) {
                            // Android 10以后面向作用域存储，不再需要申请存储权限
                            if (context instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) context;
                                // The grant result arrives later; a refusal builds its message
                                // from permission_remind_content filled with the app name, the
                                // storage permission name and the app name again. The lambda
                                // returns null because its callback type returns a value.
                                WplPermissionUtil.INSTANCE.startRequestPermissions(activity.getSupportFragmentManager(), PermissionUtil.PERMISSION_STORAGE, isGranted -> {
                                    if (isGranted) {
                                        saveImageToAlbum(context, task.getFile(), task.getFilename(), callBack);
                                    } else {
                                        if (callBack != null) {
                                            callBack.onFailure(-1, String.format(
                                                    EpointUtil.getApplication().getString(R.string.permission_remind_content),
                                                    EpointUtil.getApplication().getString(R.string.app_name),
                                                    EpointUtil.getApplication().getString(R.string.permission_storage),
                                                    EpointUtil.getApplication().getString(R.string.app_name)
                                            ), null);
                                        }
                                    }
                                    return null;
                                });
                            } else {
                                dataError(callBack);
                            }
                        } else {
                            saveImageToAlbum(context, task.getFile(), task.getFilename(), callBack);
                        }

                    }
                });
    }

    /**
     * Returns true only when the canonical folder is a strict ancestor of canonical folder/name,
     * so links and .. are resolved before comparing. Example: a/b.jpg walks up to base, true;
     * ../b.jpg lands beside base, false; . resolves to base itself, whose parents never equal it,
     * false. A null name returns true; an IOException returns false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null) {
            return true;
        }
        try {
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the downloaded file into MediaStore titled with filename, then broadcasts a media
     * scan of its path; a FileNotFoundException from the insert becomes a download_error failure.
     */
    private void saveImageToAlbum(Context context, File fileName, String filename, SimpleCallBack<JsonObject> callBack) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    fileName.getAbsolutePath(), filename, null);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName.getPath())));
            if (callBack != null) {
                callBack.onResponse(null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailure(-1, EpointUtil.getApplication().getString(R.string.download_error), null);
            } else {
                dataError(callBack);
            }
        }
    }

}
