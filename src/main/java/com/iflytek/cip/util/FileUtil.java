package com.iflytek.cip.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtil {
    /** the file's bytes as Base64 text; "" when it can't be read */
    public static String getFileContent(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** true when the path, with any ".." resolved, lies inside the folder */
    public static boolean isInside(File dir, String path) {
        try {
            return new File(path).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
