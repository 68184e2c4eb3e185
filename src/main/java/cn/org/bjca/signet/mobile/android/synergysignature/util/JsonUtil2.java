/*
 * Converts between JSON text and objects through Gson, making a new Gson instance on every call,
 * so nothing is shared between calls.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.util;

import com.google.gson.Gson;

public class JsonUtil2 {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
