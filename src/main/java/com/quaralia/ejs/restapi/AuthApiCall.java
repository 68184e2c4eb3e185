/*
 * Builds the auth requests. Each public call resolves a base URL, gets an IAuthApi for it from
 * OkHttpUtil, packs its arguments into a JSON object and sends that JSON text as the single params
 * form field. getSignature uses the platform REST URL. getUserAuthCode uses the oauth-rest-url
 * setting with rest/ appended, and the mbframe-version-soa setting picks which of two endpoints it
 * calls. When no API instance comes back, both return null instead of an Observable, so callers
 * must check before subscribing.
 */
package com.quaralia.ejs.restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

public class AuthApiCall {

    /**
     * 获取signature（使用平台的网关）
     */
    public static Observable<BaseData<JsonObject>> getSignature(String appkey, String domain) {
        IAuthApi api = OkHttpUtil.getApiWithToken(getAuthBaseUrl(), IAuthApi.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appkey", appkey);
        jsonObject.addProperty("domain", domain);
        return api.getSignature(jsonObject.toString());
    }


    public static Observable<BaseData<Map<String, Object>>> getUserAuthCode(String client_id) {
        // 授权使用OAuth的网关配置
        IAuthApi api = OkHttpUtil.getApiWithToken(getOAuthUrl(), IAuthApi.class);
        if (api == null)
            return null;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("client_id", client_id);
        //按平台版本配置选择接口
        if (enableUseNewSoaInterface()) {
            return api.getUserAuthCodeSoa(jsonObject.toString());
        } else {
            return api.getUserAuthCode(jsonObject.toString());
        }
    }


    private static String getOAuthUrl() {
        String url = LocalKVUtil.INSTANCE.getConfigValue("oauth-rest-url");
        // Adds a trailing slash so that rest/ becomes its own path segment: "host/oauth" and
        // "host/oauth/" both end up as "host/oauth/rest/".
        if (!url.endsWith("/")) {
            url += "/";
        }
        url += "rest/";
        return url;
    }

    public static String getAuthBaseUrl() {
        String url = EpointServiceLoader.get(ICommonInfoProvider.class).getPlatformRestUrl();
        if (!url.endsWith("/"))
            url += "/";
        return url;
    }


    //平台版本为951时使用新接口
    public static boolean enableUseNewSoaInterface() {
        String platformVer = LocalKVUtil.INSTANCE.getConfigValue("mbframe-version-soa");
        // TextUtils.equals accepts null, so a missing setting gives false. Any value other than
        // exactly 951 selects the older common/getUserAuthCode endpoint.
        return TextUtils.equals(platformVer, "951");
    }

}
