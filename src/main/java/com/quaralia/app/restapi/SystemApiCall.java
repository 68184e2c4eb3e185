/*
 * Builds requests for the platform REST service and hands back the Observable from ISystemApi
 * without subscribing to it. Every public method follows one path. It picks a tokened or untokened
 * API through api() or apiNoToken(), both built on a base URL read anew from the shared provider.
 * It returns null if that API is null. Otherwise it wraps its arguments in a JSON object and
 * passes that object's text to the matching ISystemApi method. The caller subscribes and reads the
 * BaseData reply; nothing here retries, caches or checks it.
 */
package com.quaralia.app.restapi;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.bean.CardDetailBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static wrappers around ISystemApi, relative to the platform REST URL. Calls made before a login
 * go without the token. Each returns null when no API instance is available.
 */
public class SystemApiCall {
    /**
     * Resolved once, when the class loads, and shared by every method both for the base URL and
     * for the app key, so a provider swapped in later is not seen here.
     */
    private static ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * Reads the REST URL on every call, so a changed platform address takes effect on the next
     * request; adds one slash when missing, e.g. "base/rest" becomes "base/rest/", leaves
     * "base/rest/" as it is, and passes null through.
     */
    private static String getBaseUrl() {
        String baseUrl = sCommonInfoProvider.getPlatformRestUrl();
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * Used by the calls that follow a login; apiNoToken below builds the same interface on the
     * same URL, but through OkHttpUtil.getApi.
     */
    private static ISystemApi api() {
        return OkHttpUtil.getApiWithToken(getBaseUrl(), ISystemApi.class);
    }

    /**
     * Used by eight methods: getAppStartParams, checkLoginId, sendSmsCode, verifySms,
     * changePasswordBySms, addReliableByDeviceCode, addReliableByFace and uploadAppDownloadTag.
     */
    private static ISystemApi apiNoToken() {
        return OkHttpUtil.getApi(getBaseUrl(), ISystemApi.class);
    }

    public static Observable<BaseData<JsonObject>> getAppStartParams() {
        ISystemApi api = apiNoToken();
        // The null reaches the caller unchanged, so every caller must check for it before
        // subscribing; the same guard repeats in each method below.
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The only field is the app key read from the provider, sent under "appguid"; update,
        // grayUpdate and uploadAppDownloadTag send the same body.
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        return api.getAppStartParams(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getTabList() {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        // An empty object serializes to "{}", so the request still carries a JSON body;
        // getAppQuickStart and getDeviceCode do the same.
        return api.getTabList(new JsonObject().toString());
    }

    public static Observable<BaseData<JsonObject>> appHotStart(boolean isInit) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The flag goes as a string, so true sends {"isinit":"1"} and false sends {"isinit":"0"}.
        params.addProperty("isinit", isInit ? "1" : "0");
        return api.appHotStart(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getAppQuickStart() {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        return api.getAppQuickStart(new JsonObject().toString());
    }

    public static Observable<BaseData<JsonObject>> getPortal(String tabguid, String onlydefault) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("tabguid", tabguid);
        // Both values are passed through as strings, unchecked.
        params.addProperty("onlydefault", onlydefault);
        return api.getPortal(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getCardByProtalGuid(String portalguid, String tabguid) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("portalguid", portalguid);
        params.addProperty("tabguid", tabguid);
        return api.getCardByProtalGuid(params.toString());
    }

    /**
     * The apps of one application card of a portal.
     */
    public static Observable<BaseData<JsonObject>> getCardApplications(String portalguid, CardDetailBean card) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("portalguid", portalguid);
        // Only the card's guid is read, so card must not be null; its other fields do not affect
        // the request.
        params.addProperty("cardguid", card.getCardguid());
        return api.getCardApplications(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getCanOperateCard(String userguid, String portalguid) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("userguid", userguid);
        params.addProperty("portalguid", portalguid);
        return api.getCanOperateCard(params.toString());
    }

    public static Observable<BaseData<JsonObject>> orderMyCard(String idlist, String portalguid) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // idlist goes as one string under "cardguidlist"; the caller builds the joined text, and
        // nothing here splits or checks it.
        params.addProperty("cardguidlist", idlist);
        params.addProperty("portalguid", portalguid);
        return api.orderMyCard(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getAllApplication(int pagesize, int currentpageindex, String keyword) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // Page size and page index are added as JSON numbers, not strings, e.g. 20 and 1 give
        // {"pagesize":20,"currentpageindex":1,...}; keyword follows as a string.
        params.addProperty("pagesize", pagesize);
        params.addProperty("currentpageindex", currentpageindex);
        params.addProperty("keyword", keyword);
        return api.getAllApplication(params.toString());
    }

    public static Observable<BaseData<JsonObject>> addApplication(String applicationguid) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("applicationguid", applicationguid);
        // The public name differs from the endpoint: addApplication calls addMyApplication, and
        // delApplication calls delMyApplication.
        return api.addMyApplication(params.toString());
    }

    public static Observable<BaseData<JsonObject>> delApplication(String applicationguid) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("applicationguid", applicationguid);
        return api.delMyApplication(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkLoginId(String loginid) {
        // Untokened, unlike checkPassword below, which goes through api() with the token.
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("loginid", loginid);
        return api.checkLoginId(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkPassword(String password) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("password", password);
        return api.checkPassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> sendSmsCode(String mobile, String type) {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        // type is passed through as given; its allowed values are not checked here.
        params.addProperty("type", type);
        return api.sendSmsCode(params.toString());
    }

    public static Observable<BaseData<JsonObject>> verifySms(String mobile, String smscode) {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("smscode", smscode);
        return api.verifySms(params.toString());
    }

    public static Observable<BaseData<JsonObject>> changePasswordBySms(String loginid, String verifyurl, String newpwd) {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("loginid", loginid);
        // verifyurl is sent as the caller passes it; this method does not call verifySms or check
        // the value itself.
        params.addProperty("verifyurl", verifyurl);
        params.addProperty("newpwd", newpwd);
        return api.changePasswordBySms(params.toString());
    }

    public static Observable<BaseData<JsonObject>> getDeviceCode() {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        return api.getDeviceCode(new JsonObject().toString());
    }

    public static Observable<BaseData<JsonObject>> addReliableByDeviceCode(String loginid, String password, String devicecode) {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("loginid", loginid);
        params.addProperty("password", password);
        // Sent untokened, as is addReliableByFace; the login id travels with the password here and
        // with the face token there.
        params.addProperty("devicecode", devicecode);
        return api.addReliableByDeviceCode(params.toString());
    }

    public static Observable<BaseData<JsonObject>> addReliableByFace(String loginid, String facetoken) {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("loginid", loginid);
        params.addProperty("facetoken", facetoken);
        return api.addReliableByFace(params.toString());
    }

    public static Observable<BaseData<Map<String, Object>>> getUserAuthCode(String appkey) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The given appkey goes under "client_id"; the reply is typed as a map rather than a
        // JsonObject.
        params.addProperty("client_id", appkey);
        return api.getUserAuthCode(params.toString());
    }

    public static Observable<BaseData<UpdateBean>> update() {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        return api.update(params.toString());
    }

    public static Observable<BaseData<UpdateBean>> grayUpdate() {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        // Same body as update; only the ISystemApi endpoint differs.
        return api.grayUpdate(params.toString());
    }

    public static Observable<BaseData<JsonObject>> uploadAppDownloadTag() {
        ISystemApi api = apiNoToken();
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        // Untokened, unlike update and grayUpdate, which send the same app key with the token.
        return api.uploadAppDownloadTag(params.toString());
    }

    /**
     * Sends the given fields as the JSON "params" part, with no file.
     */
    public static Observable<BaseData<String>> uploaderrorlog(Map<String, String> map) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        // The whole map becomes JSON text in a text/plain part, e.g. a map with key a and value b
        // sends {"a":"b"}; the file part is null.
        RequestBody params = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(map));
        return api.uploaderrorlog(params, null);
    }

    public static Observable<BaseData<String>> uploaderrorlog(File file) {
        ISystemApi api = api();
        if (api == null) {
            return null;
        }
        RequestBody params = RequestBody.create(MediaType.parse("text/plain"), new JsonObject().toString());
        // The file goes in form field "file" under its own name, so file must not be null; the
        // params part is "{}" and carries no fields.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return api.uploaderrorlog(params, part);
    }
}
