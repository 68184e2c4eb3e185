/*
 * Declares cookie actions: constants name the two actions, and the methods set cookies from a
 * name-value map or clear them, reporting through a JsonObject callback.
 */
package com.quaralia.ejs.impl;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

public interface IAction {
    String SetCookies = "setCookies";
    String ClearCookie = "clearCookie";

    void setCookies(Map<String, String> cookieMap,Context context, SimpleCallBack<JsonObject> simpleCallBack);

    void clearCookie(Context context,SimpleCallBack<JsonObject> simpleCallBack);
}
