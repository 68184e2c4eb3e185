/*
 * Chooses between two authentication backends and builds the form requests for them. Each public
 * method calls enableUseNewSoaInterface to pick a base URL, either the business frame URL or the
 * OAuth URL, and gets an IRx2AuthApi proxy from OkHttpUtil for it. It then packs its arguments
 * into a JSON string under the single form field "params" and calls the matching Soa or plain
 * endpoint. The Gson instance and both service-loader providers are static and shared, so every
 * call reads the current platform URLs, token and security settings. When OkHttpUtil gives no
 * proxy, the method returns null instead of an Observable, so callers must check for it.
 */
package com.quaralia.sso.rx2restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RxAuthApiObservable {
    private static final ICommonInfoProvider commonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    private static final ISecurityProvider securityProvider = EpointServiceLoader.get(ISecurityProvider.class);
    private static Gson gson = new Gson();


    /**
     * Switches to the Soa endpoints only when the config value is exactly the string "951"; any
     * other value, including a missing one, keeps the OAuth endpoints. The value is read again on
     * every call rather than cached.
     */
    public static boolean enableUseNewSoaInterface() {
        return TextUtils.equals(LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-soa"), "951");
    }

    /**
     * 获取oauth认证接口的基地址
     */
    private static String getOAuthUrl() {
        // A slash is appended only when it is absent, so both "base" and "base/" become
        // "base/mobilelogin/".
        String restBaseUrl = commonInfoProvider.getPlatformRestUrl();

        if (!restBaseUrl.endsWith("/")) {
            restBaseUrl += "/";
        }
        return restBaseUrl + "mobilelogin/";
    }

    /**
     * 获取soa认证接口的基地址
     */
    private static String getBusinessFrameUrl() {
        String businessFrameUrl = commonInfoProvider.getBusinessRestUrl();
        // Keeps everything up to and including the first "/rest", so "base/rest/v2" becomes
        // "base/rest" and then "base/rest/frame/". A URL without "/rest" is used whole, and an
        // empty one yields just "/frame/".
        if (!TextUtils.isEmpty(businessFrameUrl) && businessFrameUrl.contains("/rest")) {
            int len = "/rest".length();
            businessFrameUrl = businessFrameUrl.substring(0, businessFrameUrl.indexOf("/rest") + len);
        }
        return businessFrameUrl.concat("/frame/");
    }

    public static Observable<BaseData<JsonObject>> getToken(String login, String pwd, Map<String, String> params) {

        if (enableUseNewSoaInterface()) {
            IRx2AuthApi api = OkHttpUtil.getApiWithToken(getBusinessFrameUrl(), IRx2AuthApi.class);
            if (api == null) {
                return null;
            }

            // The Soa login sends the key "username" plus the fixed platform value "mobile",
            // whereas the OAuth branch below uses "loginid" and sends no platform.
            Map<String, Object> map = new HashMap<>();
            map.put("username", login);
            map.put("platform", "mobile");
            map.put("password", pwd);
            map.put("deviceinfo", DeviceUtil.getDeviceDetailInfo());
            // Caller params are merged last, so a key such as "password" in params replaces the
            // value set above.
            if (params != null && !params.isEmpty()) {
                map.putAll(params);
            }

            Map<String, String> requestMap = new HashMap<>();
            // When security is enabled, the whole JSON payload is encrypted with the provider's
            // security parameters before it is stored under "params".
            if (checkCrypt()) {
                requestMap.put("params", securityProvider.encrypt(gson.toJson(map), commonInfoProvider.getSecurityParam()));
            } else {
                requestMap.put("params", gson.toJson(map));
            }

            return api.getTokenSoa(requestMap);
        } else {
            IRx2AuthApi api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IRx2AuthApi.class);
            if (api == null) {
                return null;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("loginid", login);
            map.put("password", pwd);
            map.put("deviceinfo", DeviceUtil.getDeviceDetailInfo());
            if (params != null && !params.isEmpty()) {
                map.putAll(params);
            }

            Map<String, String> requestMap = new HashMap<>();
            if (checkCrypt()) {
                requestMap.put("params", securityProvider.encrypt(gson.toJson(map), commonInfoProvider.getSecurityParam()));
            } else {
                requestMap.put("params", gson.toJson(map));
            }

            return api.getToken(requestMap);
        }
    }

    public static Observable<BaseData<JsonObject>> refreshToken(Map<String, String> params) {
        IRx2AuthApi api;
        if (enableUseNewSoaInterface()) {
            api = OkHttpUtil.getApiWithToken(getBusinessFrameUrl(), IRx2AuthApi.class);
        } else {
            api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IRx2AuthApi.class);
        }
        if (api == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Takes the refresh_token field of the currently stored token and sends it as the only
        // default key, which caller params can add to or override.
        map.put("refresh_token", commonInfoProvider.getToken().optString("refresh_token"));
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("params", gson.toJson(map));
        if (enableUseNewSoaInterface()) {
            return api.refreshTokenSoa(requestMap);
        } else {
            return api.refreshToken(requestMap);
        }

    }

    public static Observable<BaseData<JsonObject>> cancelAuthorize() {
        IRx2AuthApi api;
        if (enableUseNewSoaInterface()) {
            api = OkHttpUtil.getApiWithToken(getBusinessFrameUrl(), IRx2AuthApi.class);
        } else {
            api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IRx2AuthApi.class);
        }
        if (api == null) {
            return null;
        }
        // Logout carries no data: "params" holds the JSON of an empty map, that is "{}".
        Map<String, Object> map = new HashMap<>();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("params", gson.toJson(map));
        if (enableUseNewSoaInterface()) {
            return api.cancelAuthorizeSoa(requestMap);
        } else {
            return api.cancelAuthorize(requestMap);
        }
    }

    public static Observable<BaseData<JsonObject>> getAuthCode() {
        IRx2AuthApi api;
        if (enableUseNewSoaInterface()) {
            api = OkHttpUtil.getApiWithToken(getBusinessFrameUrl(), IRx2AuthApi.class);
        } else {
            api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IRx2AuthApi.class);
        }
        if (api == null) {
            return null;
        }
        // The one-time password request posts an empty field map, with no "params" field at all.
        Map<String, String> requestMap = new HashMap<>();
        if (enableUseNewSoaInterface()) {
            return api.getAuthCodeSoa(requestMap);
        } else {
            return api.getAuthCode(requestMap);
        }
    }


    private static boolean checkCrypt() {
        return commonInfoProvider.getSecurityParam().isSecurityEnable();
    }
}
