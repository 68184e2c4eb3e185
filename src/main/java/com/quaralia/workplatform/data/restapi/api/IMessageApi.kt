/*
 * Declares three Retrofit form POSTs for notices: listing them, ignoring one and putting one off
 * for later. Each takes the request JSON as the single params field and yields BaseData of a
 * JsonObject, so callers parse the reply fields themselves.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMessageApi {
    /**获取所有通知列表   */
    @FormUrlEncoded
    @POST("listallnotice_v7")
    fun getAllNotice(@Field("params") param: String): Observable<BaseData<JsonObject>>

    /**消除通知   */
    @FormUrlEncoded
    @POST("ignorenotice")
    fun ignoreNotice(@Field("params") param: String): Observable<BaseData<JsonObject>>

    /**稍后提醒   */
    @FormUrlEncoded
    @POST("noticelater_v7")
    fun noticeLater(@Field("params") param: String): Observable<BaseData<JsonObject>>
}
