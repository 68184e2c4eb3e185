/*
 * Resolves the app's working folders under one root: the app-specific external files directory, or
 * internal files when that is null. Every getter passes through folder(), which creates the
 * directory when missing and appends "/", so callers can append file names directly. The temp
 * folder is also measured and emptied here.
 */
package com.quaralia.core.util.common;

import android.app.Application;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.io.FileUtil;

import java.io.File;

/**
 * 应用文件的保存目录（应用专属的外部存储，不可用时为内部存储）；返回的目录都已创建并以"/"结尾
 */
public class FileSavePath {

    public static String getStoragePath() {
        Application app = EpointUtil.getApplication();
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        return folder(root.getAbsolutePath());
    }

    public static String getAttachFolder() {
        // getStoragePath already ends with "/", so plain concatenation gives <root>/attach/.
        return folder(getStoragePath() + "attach");
    }

    public static String getAttachFolder(String sub) {
        // sub is appended as given: "img" gives <root>/attach/img/, and a sub containing slashes
        // makes nested folders through mkdirs.
        return folder(getAttachFolder() + sub);
    }

    public static String getTempFolder() {
        return folder(getStoragePath() + "temp");
    }

    public static String getUpgradeFolder() {
        return folder(getStoragePath() + "upgrade");
    }

    public static String getLogFolder() {
        return folder(getStoragePath() + "log");
    }

    public static long getTempFileSizeL() {
        return FileUtil.getDirSize(new File(getTempFolder()));
    }

    /**
     * 清空临时目录
     */
    public static void clearTempFile() {
        File[] files = new File(getTempFolder()).listFiles();
        // listFiles is null when the folder cannot be listed, and then nothing is deleted; the
        // temp folder itself is kept.
        if (files != null) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
    }

    private static String folder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // "a/" stays "a/" and "a" becomes "a/".
        return path.endsWith("/") ? path : path + "/";
    }
}
