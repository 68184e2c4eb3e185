/*
 * Returns the attach folder under the shared external storage root, named after the package,
 * creating it when missing and ending it with "/".
 */
package com.quaralia.core.util.common;

import android.os.Environment;

import com.quaralia.core.util.EpointUtil;

import java.io.File;

/**
 * 公共外部存储上的目录：&lt;外部存储&gt;/&lt;包名&gt;/...，已创建并以"/"结尾
 */
public class FileExternalSavePath {

    public static String getAttachFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                EpointUtil.getApplication().getPackageName() + "/attach");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
