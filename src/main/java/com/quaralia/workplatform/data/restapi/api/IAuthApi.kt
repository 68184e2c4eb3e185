/*
 * Declares the Retrofit endpoints used by AuthApiCall. Each is a form-encoded POST whose only
 * field, params, carries the JSON text built by the caller, and each reply is parsed as BaseData.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.rxjava.bean.BaseData
import com.quaralia.workplatform.data.restapi.domain.WplAuthAppInfoBean
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IAuthApi {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL the service was
     * built with.
     */
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getUserAuthCode(@Field("params") param: String): Observable<BaseData<JsonObject>>

    /**
     * 登录认证，使用appKey和authCode换取token等信息
     */
    @FormUrlEncoded
    @POST("common/getUserAuthToken")
    fun getUserAuthToken(@Field("params") param: String): Observable<BaseData<JsonObject>>

    /**
     * 获取认证应用app信息
     */
    @FormUrlEncoded
    @POST("system/getappinfobyappkey")
    fun getAppInfoByAppKey(@Field("params") param: String): Observable<BaseData<WplAuthAppInfoBean>>
}
