/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex through bytes2Hex.
 * Strings are hashed as UTF-8 and files are read in 8 KB chunks. A null string, or a file that is
 * missing or unreadable, gives an empty string instead of an exception.
 */
package com.quaralia.core.util.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops sign extension from the shift: byte 0xA5 (-91) gives (b >> 4) & 0x0f
            // = 10 and b & 0x0f = 5, so "a5".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String md5Encode32(String text) {
        if (text == null) {
            return "";
        }
        return bytes2Hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 口令摘要（用于数据库密码、登录密码等）
     */
    public static String authPassword(String password) {
        return md5Encode32(password);
    }

    /**
     * 文件内容的MD5；文件不可读时返回空字符串
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest digest = md5();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        }
        return bytes2Hex(digest.digest());
    }

    /**
     * MessageDigest instances are not thread-safe, so each call gets a new one.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
