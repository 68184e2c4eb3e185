/*
 * Declares the Retrofit POST endpoints called by FrameApiCall. Each path is resolved against the
 * base URL that FrameApiCall supplies when it creates the service. Most methods are form-encoded
 * with a single "params" field holding a JSON string. getModuleTips instead takes a full request
 * URL.
 */
package com.quaralia.app.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * desc:接口
 */

public interface IFrameApi {

    /**
     * 获取模块tips
     *
     * @param url:请求地址
     */
    @POST
    Call<ResponseBody> getModuleTips(@Url String url);


    /**
     * 获取模块tips字符串
     */
    @FormUrlEncoded
    @POST("getcornercountlist_v7")
    Call<ResponseBody> getTips(@Field("params") String params);

    /**
     * FrameApiCall fills params with just the app key under "appguid".
     */
    @FormUrlEncoded
    @POST("enablegesturepassword")
    Observable<BaseData<JsonObject>> checkEnableGesturePassword(@Field("params") String params);

    @FormUrlEncoded
    @POST("checkgesturepassword")
    Observable<BaseData<JsonObject>> checkGesturePassword(@Field("params") String params);

    /**
     * params carries a "gesturepassword" key; checkgesturepassword uses the same shape.
     */
    @FormUrlEncoded
    @POST("uploadgesturepassword")
    Observable<BaseData<JsonObject>> uploadGesturePassword(@Field("params") String params);

    /**
     * FrameApiCall always sends an empty JSON object, because the form-encoded call still requires
     * the field.
     */
    @FormUrlEncoded
    @POST("deletegesturepassword")
    Observable<BaseData<JsonObject>> deleteGesturePassword(@Field("params") String params);

    /**
     * 请求过多补充验证
     *
     * @param clientId 应用标识
     * @param params   例如：{"operationratelimituuid":"...","mode":"1","password":"******"}
     */
    @FormUrlEncoded
    @POST("operationratelimit/validate")
    Observable<BaseData<Object>> tooManyRequestValidate(@Header("clientid") String clientId, @Field("params") String params);

    /**
     * 发送验证码-更换手机号
     */
    @FormUrlEncoded
    @POST("personal_sendshellsmsverifycode_mobile_v8")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCode(@Field("params") String params);

    /**
     * 更换手机号
     */
    @FormUrlEncoded
    @POST("personal_updatephonenum_v8")
    Observable<BaseData<JsonObject>> updatePhoneNum(@Field("params") String params);

    /**
     * desc:添加常用应用标识
     */
    @FormUrlEncoded
    @POST("addmyapplication")
    Observable<BaseData<JsonObject>> addMyApplication(@Field("params") String params);

    /**
     * desc:从常用应用移除
     */
    @FormUrlEncoded
    @POST("delmyapplication")
    Observable<BaseData<JsonObject>> delMyApplication(@Field("params") String params);
}
