/*
 * Retrofit declarations for the auth endpoints. Each is a form-encoded POST whose single params
 * field carries a JSON string and whose reply is parsed into BaseData. The paths resolve against
 * the base URL that AuthApiCall picks.
 */
package com.quaralia.ejs.restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAuthApi {
    @POST("common/getUserAuthCode")
    @FormUrlEncoded
    Observable<BaseData<Map<String, Object>>> getUserAuthCode(@Field("params") String params);

    @POST("system/signature")
    @FormUrlEncoded
    Observable<BaseData<JsonObject>> getSignature(@Field("params") String params);

    //平台951版本使用的接口
    @POST("frame/getUserAuthCode")
    @FormUrlEncoded
    Observable<BaseData<Map<String, Object>>> getUserAuthCodeSoa(@Field("params") String params);
}
