/*
 * Passes push tokens to the ccim plugin and gets a device identifier from it, both through
 * PluginRouter. When a route fails, it falls back to static methods of library classes reached by
 * reflection. Both public methods do nothing at all unless the ccim plugin is enabled.
 */
package com.quaralia.push.util;

import android.content.Context;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.CommonInfo;
import com.quaralia.plugin.router.PluginRouter;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CCIMUtil {

    /**
     * Routes the token to the ccim plugin and ignores its reply. Only on failure does it fall back
     * to setCCIMToken.
     */
    public static void setPushToken(Context context, String token) {
        if (CommonInfo.getInstance().pluginEnable("ccim")) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("method", "setPushToken");
            hashMap.put("token", token);
            PluginRouter.getInstance().route(context, "ccim.provider.localOperation", hashMap, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject response) {
                    setCCIMToken(context, token);
                }
            });
        }
    }

    /**
     * Reads the identifier from the "imei" field of the plugin reply. If the route fails, it
     * answers through onResponse with the reflective lookup instead, so callers never see
     * onFailure from here.
     */
    public static void getImei(Context context, SimpleCallBack<String> callBack) {
        if (CommonInfo.getInstance().pluginEnable("ccim")) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("method", "getImei");
            PluginRouter.getInstance().route(context, "ccim.provider.localOperation", hashMap, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // A null reply or a reply without "imei" gets no callback at all, so a caller
                    // such as MeiZuReceiver then does nothing.
                    if (callBack != null && response != null && response.has("imei")) {
                        callBack.onResponse(response.get("imei").getAsString());
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg, JsonObject response) {
                    if (callBack != null) {
                        // This value may be "" when the reflective lookup fails, and it is still
                        // delivered as an identifier.
                        callBack.onResponse(getImei(context));
                    }
                }
            });
        }
    }

    /**
     * The fallback token depends on the device. Huawei keeps the given token, while Xiaomi and
     * Meizu replace it with the device identifier. Other devices set nothing.
     */
    private static void setCCIMToken(Context context, String token) {
        if (DeviceTypeUtil.isHuawei()) {
            setToken(token);
        } else if (DeviceTypeUtil.isXiaomi()) {
            setToken(getImei(context));
        } else if (DeviceTypeUtil.isMeizu()) {
            setToken(getImei(context));
        }
    }

    /**
     * Calls a static setToken(String) by reflection. Each of the four checked exceptions is
     * printed and swallowed, so a failure leaves no token set and tells the caller nothing.
     */
    private static void setToken(String token) {
        try {
            Class clazz = Class.forName("com.kook.libs.utils.sys.PushTokenManager");
            Method method = clazz.getDeclaredMethod("setToken", String.class);
            // The receiver is null because the target method is static.
            method.invoke(null, token);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a static getImei(Context) by reflection and converts its result with toString.
     */
    private static String getImei(Context context) {
        try {
            Class clazz = Class.forName("com.kook.libs.utils.TelephonyUtil");
            Method method = clazz.getDeclaredMethod("getImei", Context.class);
            return method.invoke(null, context).toString();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so "" means the lookup failed.
        return "";
    }
}
