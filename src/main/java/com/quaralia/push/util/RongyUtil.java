/*
 * Forwards push tokens and notification events to the rongy plugin through PluginRouter, only when
 * that plugin is enabled. Replies and failures are both ignored, and unlike CCIMUtil there is no
 * reflective fallback, so a failed route loses the call.
 */
package com.quaralia.push.util;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.CommonInfo;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RongyUtil {

    /**
     * Sends the token under the method name "setPushToken". HuaWeiService is its caller, and only
     * with non-empty tokens.
     */
    public static void setPushToken(Context context, String token) {
        if (CommonInfo.getInstance().pluginEnable("rongy")) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("method", "setPushToken");
            hashMap.put("token", token);
            PluginRouter.getInstance().route(context, "rongy.provider.localOperation", hashMap, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                // No retry or fallback, so a token whose route fails is simply dropped.
                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject response) {
                }
            });
        }
    }


    /**
     * Callers use notificationtype "1" for a Xiaomi arrival, "2" for a Xiaomi click and "3" for a
     * Huawei data message. The message content is passed along unchanged.
     */
    public static void dealNotification(Context context, String notificationtype, String mesagecontent) {
        if (CommonInfo.getInstance().pluginEnable("rongy")) {
            Map<String, String> hashMap = new HashMap<>();
            // The plugin is selected by this exact method string, so the spelling must stay as it
            // is.
            hashMap.put("method", "dealNotificationMessag");
            hashMap.put("notificationtype", notificationtype);
            hashMap.put("mesagecontent", mesagecontent);
            PluginRouter.getInstance().route(context, "rongy.provider.localOperation", hashMap, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject response) {
                }
            });
        }
    }
}
