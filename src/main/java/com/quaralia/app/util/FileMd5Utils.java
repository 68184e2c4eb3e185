/*
 * Computes the MD5 of a file's whole content as lowercase hex. getFileMD5String maps the file
 * read-only into memory and feeds the mapping to a fresh MD5 digest. bufferToHex then turns each
 * of the 16 digest bytes into two hex characters through appendHexPair, giving a 32-character
 * result.
 */
package com.quaralia.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Utils {

    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    protected static MessageDigest messageDigest;

    private FileMd5Utils() {

    }

    static {
        try {
            // Runs once at class load, so a missing MD5 algorithm surfaces as a
            // class-initialization failure before any method here can run.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 文件的Md5值
     *
     * @param file File对象
     * @return Md5String
     */
    public static String getFileMD5String(File file) throws IOException {
        MappedByteBuffer byteBuffer = null;
        FileInputStream in = null;
        MessageDigest md5 = null;
        try {
            in = new FileInputStream(file);
            // Maps the file from byte 0 to its full length. Any failure here, a missing file
            // included, is rethrown wrapped in RuntimeException; only the close in finally throws
            // IOException directly.
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        // Each call uses its own digest instance, so concurrent calls do not interfere.
        return bufferToHex(md5.digest());
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * length is a count, not an end index; this covers bytes[offset] through
     * bytes[offset + length - 1].
     */
    private static String bufferToHex(byte bytes[], int offset, int length) {
        StringBuilder stringBuffer = new StringBuilder(2 * length);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHexPair(bytes[i], stringBuffer);
        }
        return stringBuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuilder stringBuffer) {
        // The high nibble picks the first character and the low nibble picks the second. For the
        // byte -1 (0xff) the masks give 15 and 15, producing "ff", so a negative byte never yields
        // a negative index.
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringBuffer.append(c0);
        stringBuffer.append(c1);
    }
}
