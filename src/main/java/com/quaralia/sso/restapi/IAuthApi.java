/*
 * Declares the four form-encoded POST endpoints Retrofit resolves against the mobilelogin/ base
 * URL, each taking its fields as a map and returning the raw response body.
 */
package com.quaralia.sso.restapi;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IAuthApi {

    /**
     * Only login also sets an explicit form content type with UTF-8 charset; the others rely on
     * FormUrlEncoded alone.
     */
    @Headers({"Content-Type:application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("login")
    @FormUrlEncoded()
    Call<ResponseBody> getToken(@FieldMap Map<String, String> options);

    @POST("common/getOneTimePassword")
    @FormUrlEncoded
    Call<ResponseBody> getAuthCode(@FieldMap Map<String, String> options);

    @POST("refreshtoken")
    @FormUrlEncoded
    Call<ResponseBody> refreshToken(@FieldMap Map<String, String> options);

    @POST("logout")
    @FormUrlEncoded
    Call<ResponseBody> cancelAuthorize(@FieldMap Map<String, String> options);
}
