/*
 * Keeps Serializable objects with Java serialization, one file per key under the context's cache
 * folder, which getAppConfig binds to each new instance.
 */
package com.iflytek.cip.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Objects kept as files in the app's cache folder. */
public class DataCacheUtils {
    private final File dir;

    private DataCacheUtils(Context context) {
        dir = context.getCacheDir();
    }

    public static DataCacheUtils getAppConfig(Context context) {
        return new DataCacheUtils(context);
    }

    public Serializable readObject(String key) {
        // A missing key file, bytes that aren't serialized data, or an unknown class all end in
        // the catch and give null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean saveObject(Serializable object, String key) {
        // The key's file is replaced whole; any write failure gives false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
