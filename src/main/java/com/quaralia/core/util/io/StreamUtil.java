/*
 * Encodes a bitmap as PNG into memory and returns the bytes; PNG is lossless, so the quality 100
 * is ignored.
 */
package com.quaralia.core.util.io;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 流工具
 */
public class StreamUtil {

    /**
     * PNG 编码的字节
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
