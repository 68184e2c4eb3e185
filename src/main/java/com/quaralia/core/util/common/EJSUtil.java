/*
 * Helpers for pages opened from the EJS web container: clearing WebView cookies, copying JSON
 * values into a Bundle as strings, and setting the activity result under RESULT_DATA.
 */
package com.quaralia.core.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 网页容器（EJS）相关的公共方法
 */
public class EJSUtil {

    /**
     * 页面结果的键，与 EJS 页面关闭时使用的键相同
     */
    public static final String RESULT_DATA = "resultData";

    /**
     * 清除网页的全部cookie
     */
    public static void clearCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback the removal gives no notification; flush then writes the cookie
        // store to storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 把json的每个键值以字符串放入bundle
     */
    public static void putExtra(JSONObject json, Bundle bundle) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is stored as a string: numbers and booleans by toString, nested objects
            // and arrays as JSON text, JSONObject.NULL as "null".
            bundle.putString(key, json.opt(key) == null ? "" : json.opt(key).toString());
        }
    }

    /**
     * 数组中每个对象的键值都放入bundle
     */
    public static void putExtra(JSONArray array, Bundle bundle) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                // All objects write into one Bundle, so later ones win on a shared key:
                // [{"a":1},{"a":2}] leaves a = "2"; items that are not objects are skipped.
                putExtra(json, bundle);
            }
        }
    }

    /**
     * 设置返回给打开者（EJS页面）的结果，页面由调用者关闭
     */
    public static void ejsResult(Activity activity, String result) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, result);
        // Only sets the result; the opener receives it once the activity finishes.
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
