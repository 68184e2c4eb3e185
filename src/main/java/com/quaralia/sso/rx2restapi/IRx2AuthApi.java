/*
 * Declares the Retrofit endpoints for login, logout, token refresh and one-time password retrieval
 * in two sets: the plain-named methods use the OAuth-style paths and the Soa-suffixed ones use the
 * business frame paths. Every method posts a form-encoded field map and yields an Observable of
 * BaseData wrapping a JsonObject. The base URL comes from whoever builds the proxy.
 */
package com.quaralia.sso.rx2restapi;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 认证模块需要的接口
 *
 */
public interface IRx2AuthApi {

    /**
     * Only the two login endpoints set the form Content-Type with UTF-8 explicitly; the others
     * rely on the form encoding that FormUrlEncoded already declares.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("applogin")
    Observable<BaseData<JsonObject>> getToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("applogout")
    Observable<BaseData<JsonObject>> cancelAuthorize(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("refreshtoken")
    Observable<BaseData<JsonObject>> refreshToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("common/getOneTimePassword")
    Observable<BaseData<JsonObject>> getAuthCode(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("mobileappclient/mobilelogin")
    Observable<BaseData<JsonObject>> getTokenSoa(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mobilelogout")
    Observable<BaseData<JsonObject>> cancelAuthorizeSoa(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mobileappclient/mobilerefreshlogin")
    Observable<BaseData<JsonObject>> refreshTokenSoa(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mobileonetimepassword")
    Observable<BaseData<JsonObject>> getAuthCodeSoa(@FieldMap Map<String, String> map);
}
