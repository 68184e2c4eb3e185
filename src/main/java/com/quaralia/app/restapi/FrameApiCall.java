/*
 * Calls the business REST service for tips, gesture passwords, phone-number changes and frequently
 * used apps. Each method gets an IFrameApi from OkHttpUtil.getApiWithToken and fills a Gson
 * JsonObject with the request fields. It then sends the object's string form as the single
 * "params" form value, or returns null when no service object is available. getDefalutBaseUrl
 * picks the base URL: the caller's URL, or the provider's business REST URL when that is empty,
 * always with a trailing slash. The tip calls return a Retrofit Call to be executed by the caller,
 * while the rest return Observables of BaseData.
 */
package com.quaralia.app.restapi;

import android.text.TextUtils;

import com.quaralia.core.net.OkHttpUtil;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FrameApiCall {
    /**
     * A single provider shared by all methods, supplying the business and platform URLs and the
     * app key.
     */
    private static ICommonInfoProvider sCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    /**
     * A null or empty argument falls back to the business REST URL. The null check before
     * appending a slash means a null fallback is returned as null rather than throwing. For
     * example, "" with a business URL "x/biz" gives "x/biz/".
     */
    private static String getDefalutBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = sCommonInfoProvider.getBusinessRestUrl();
        }
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    /**
     * Builds the platform REST URL plus "mobileappmodule/" and logs the result at debug level. For
     * example, "x/rest" becomes "x/rest/mobileappmodule/".
     */
    private static String getBaseUrl() {
        String baseUrl = sCommonInfoProvider.getPlatformRestUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        baseUrl += "mobileappmodule/";
        // The lambda below needs an effectively final variable, because baseUrl was reassigned
        // above.
        String finalBaseUrl = baseUrl;
        EpointLogger.d(() -> "IAppCenterApiCall->getBaseUrl->" + finalBaseUrl);
        return baseUrl;
    }


    /**
     * 获取模块tips
     *
     * @param url:请求地址
     */
    @Deprecated
    public static Call<ResponseBody> getModuleTips(String url) {
        // The argument is bound with @Url, so Retrofit uses an absolute URL as it is and resolves
        // a relative one against the business base URL.
        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        return mFrameApi.getModuleTips(url);
    }

    /**
     * @param baseUrl 门户网址
     */
    public static Call<ResponseBody> getTips(String baseUrl, String typeStr) {
        // Unlike the other methods, the caller may choose the portal base URL; only an empty or
        // null value falls back to the default.
        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(baseUrl), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("typestr", typeStr);
        // Returns an unexecuted Call, so nothing is sent until the caller runs execute or enqueue.
        return mFrameApi.getTips(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkEnableGesturePassword() {

        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appguid", sCommonInfoProvider.getAppKey());
        return mFrameApi.checkEnableGesturePassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> checkGesturePassword(String gesturePassword) {

        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The gesture password is sent as given, inside the JSON params field. Any hashing is left
        // to the caller.
        params.addProperty("gesturepassword", gesturePassword);
        return mFrameApi.checkGesturePassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> uploadGesturePassword(String gesturePassword) {

        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("gesturepassword", gesturePassword);
        return mFrameApi.uploadGesturePassword(params.toString());
    }

    public static Observable<BaseData<JsonObject>> deleteGesturePassword() {

        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        // The endpoint still expects the form field, so an empty JSON object "{}" is sent.
        JsonObject params = new JsonObject();
        return mFrameApi.deleteGesturePassword(params.toString());
    }

    public static Observable<BaseData<Object>> tooManyRequestValidate(String operationratelimituuid, String mode, String password) {
        IFrameApi api = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("operationratelimituuid", operationratelimituuid);
        params.addProperty("mode", mode);
        params.addProperty("password", password);
        // The app key travels in the clientid header and not inside params, which holds only the
        // three validation fields.
        return api.tooManyRequestValidate(sCommonInfoProvider.getAppKey(), params.toString());
    }

    /**
     * 发送验证码
     */
    public static Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(String mobile) {
        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The number goes under "phonenum" here, while updatePhoneNum sends it under "mobile".
        params.addProperty("phonenum", mobile);
        return mFrameApi.sendShellSmsVerifyCode(params.toString());
    }

    /**
     * 更换手机号
     */
    public static Observable<BaseData<JsonObject>> updatePhoneNum(String pwd, String mobile, String verifycode) {
        IFrameApi mFrameApi = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (mFrameApi == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("pwd", pwd);
        params.addProperty("mobile", mobile);
        params.addProperty("verifycode", verifycode);
        return mFrameApi.updatePhoneNum(params.toString());
    }

    /**
     * desc:添加常用应用标识
     */
    public static Observable<BaseData<JsonObject>> addMyApplication(String appguid) {
        IFrameApi api = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        // The appguid argument is sent under the key "applicationguid".
        params.addProperty("applicationguid", appguid);
        return api.addMyApplication(params.toString());
    }

    /**
     * desc:从常用应用移除
     */
    public static Observable<BaseData<JsonObject>> delMyApplication(String appguid) {
        IFrameApi api = OkHttpUtil.getApiWithToken(getDefalutBaseUrl(""), IFrameApi.class);
        if (api == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("applicationguid", appguid);
        // Same key as addMyApplication, so one identifier both adds and removes an entry.
        return api.delMyApplication(params.toString());
    }
}
