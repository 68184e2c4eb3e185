/*
 * Stores string values as files in a folder named "ACache" under the app's cache directory, one
 * file per key. get builds a new instance on each call and makes sure the folder exists. put,
 * getAsString and remove all locate the file through the same key-to-name mapping, so a value
 * written under a key is found again under the same key. Read and write failures are printed and
 * swallowed rather than thrown.
 */
package com.quaralia.ui.component.lockpattern.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存: one file per key in the app's cache folder "ACache".
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is not checked; it returns false when the folder already exists.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key, so a key whose hash is negative gives
        // a name such as "-42".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // Opening the stream truncates any earlier file, so put replaces an old value.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the value, or null when the key has none
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // The buffer is sized from the file length, so the loop below only has to fill it.
        byte[] data = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                // End of file before the buffer is full ends the loop, and only the n bytes read
                // are decoded.
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no value was stored for the key.
        return file(key).delete();
    }
}
