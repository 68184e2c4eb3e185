/*
 * Starts the system camera or a content picker for a result, then turns what comes back into a
 * file path, compressed when a width is set. The camera output path is chosen before launch and
 * kept in the instance, so handleCamera must be called on the same PhotoSelector that started the
 * capture, and each new launch overwrites the path. Picker results go from Intent to Uris to a
 * path through FileUtil. Both routes end in handlePick, which does the optional compression and
 * calls the callback synchronously on the calling thread.
 */
package com.quaralia.core.util.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.io.BitmapUtil;
import com.quaralia.core.util.io.FileUtil;

import java.io.File;

/**
 * 拍照和相册选图：启动系统相机（输出到临时目录）或相册，取回结果路径；设置了宽度时图片按该宽度压缩
 */
public class PhotoSelector {

    /**
     * 结果回调：图片路径
     */
    public interface HandleResult {
        void handleResult(String result);
    }

    /**
     * 压缩完成回调：图片路径
     */
    public interface CompressResult extends HandleResult {
        /**
         * Implementers supply only onCompelete. The default handleResult forwards to it, so the
         * object can be passed wherever a HandleResult is expected.
         */
        void onCompelete(String imagePath);

        @Override
        default void handleResult(String result) {
            onCompelete(result);
        }
    }

    private static final String CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    /**
     * Target width for compression. Zero or less, the default, means paths are passed on
     * unchanged.
     */
    private int width;
    /**
     * Set each time a camera intent is built; null until the first launch.
     */
    private String requestCamaraPath;

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 最近一次启动相机时的输出文件路径
     */
    public String getRequestCamaraPath() {
        return requestCamaraPath;
    }

    public void requestSysCamera(Activity activity, int requestCode) {
        requestSysCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, 0);
    }

    public void requestSysCamera(Activity activity, int requestCode, int cameraIndex) {
        requestSysCamera(activity, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, cameraIndex);
    }

    public void requestSysCamera(Activity activity, String action, int requestCode, int cameraIndex) {
        activity.startActivityForResult(getCameraIntent(activity, action, cameraIndex), requestCode);
    }

    public void requestSysCamera(Fragment fragment, int requestCode) {
        requestSysCamera(fragment, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, 0);
    }

    public void requestSysCamera(Fragment fragment, int requestCode, int cameraIndex) {
        requestSysCamera(fragment, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, cameraIndex);
    }

    public void requestSysCamera(Fragment fragment, String action, int requestCode) {
        requestSysCamera(fragment, action, requestCode, 0);
    }

    public void requestSysCamera(Fragment fragment, String action, int requestCode, int cameraIndex) {
        fragment.startActivityForResult(getCameraIntent(fragment.requireContext(), action, cameraIndex), requestCode);
    }

    public void requestPhotoPick(Activity activity, int requestCode) {
        activity.startActivityForResult(getPickIntent("image/*", false), requestCode);
    }

    public void requestPhotoPick(Fragment fragment, boolean multiple, int requestCode) {
        fragment.startActivityForResult(getPickIntent("image/*", multiple), requestCode);
    }

    public void requestPhotoPickAndVideo(Fragment fragment, boolean multiple, int requestCode) {
        Intent intent = getPickIntent("*/*", multiple);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 相机拍摄完成后调用：返回（压缩后的）照片路径
     */
    public void handleCamera(HandleResult result) {
        // Uses the path stored at launch rather than reading a result Intent, because the camera
        // was told to write to that file through EXTRA_OUTPUT.
        handlePick(requestCamaraPath, result);
    }

    /**
     * 相册选择完成后调用：取出路径，压缩后返回
     */
    public void handlePick(Context context, Intent data, HandleResult result) {
        handlePick(getPathFromIntent(context, data), result);
    }

    /**
     * 设置了宽度且图片更大时压缩到临时目录并返回新路径，否则返回原路径
     */
    public void handlePick(String path, HandleResult result) {
        String newPath = path;
        // An empty or null path skips compression but still reaches the callback as it is.
        if (width > 0 && !TextUtils.isEmpty(path)) {
            // The timestamp in the name gives each compression its own file in the temp folder.
            String savePath = FileSavePath.getTempFolder() + "/compress_" + System.currentTimeMillis() + ".jpg";
            File file = BitmapUtil.decodeFile(path, savePath, width, 90);
            // When decodeFile returns null, the original path is kept.
            if (file != null) {
                newPath = file.getAbsolutePath();
            }
        }
        if (result != null) {
            result.handleResult(newPath);
        }
    }

    public String getPathFromIntent(Context context, Intent data) {
        Uri[] uris = getUrisFromIntent(data);
        // With several picked items, only the first is converted. An Intent with none gives an
        // empty string.
        return uris.length == 0 ? "" : getPathFromUri(context, uris[0]);
    }

    /**
     * 选择结果中的全部 uri（多选在 ClipData 中）
     */
    public Uri[] getUrisFromIntent(Intent data) {
        if (data == null) {
            return new Uri[0];
        }
        ClipData clipData = data.getClipData();
        // Multiple selection delivers items in ClipData, while a single pick may come only through
        // getData. So ClipData is tried first, and getData is the fallback.
        if (clipData != null && clipData.getItemCount() > 0) {
            Uri[] uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clipData.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? new Uri[0] : new Uri[]{data.getData()};
    }

    public String getPathFromUri(Context context, Uri uri) {
        // The Uri is wrapped in a bare Intent because FileUtil reads it from the Intent's data.
        return FileUtil.getFilePathFromFileChooser(context, new Intent().setData(uri));
    }

    private Intent getCameraIntent(Context context, String action, int cameraIndex) {
        // Only the video capture action gets .mp4. Any other action, including a custom one, saves
        // as .jpg.
        String suffix = MediaStore.ACTION_VIDEO_CAPTURE.equals(action) ? ".mp4" : ".jpg";
        File file = new File(FileSavePath.getTempFolder(), "camera_" + System.currentTimeMillis() + suffix);
        // Stored before launch so handleCamera can find the file after the camera returns.
        requestCamaraPath = file.getAbsolutePath();
        Intent intent = new Intent(action);
        // The camera app writes into this Uri, which FileUtil builds from the Context and file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(context, file));
        intent.putExtra(CAMERA_FACING, cameraIndex);
        // The grant flags give the receiving camera app read and write access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private Intent getPickIntent(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // OPENABLE limits results to items that can be opened as a stream.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }
}
