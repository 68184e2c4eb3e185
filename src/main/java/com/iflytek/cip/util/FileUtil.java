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

    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
