/*
 * Declares Retrofit form POSTs under the helpcenter path, one listing notices and one for
 * visit-read. Both send their JSON as the params field and return an untyped JsonObject wrapped in
 * BaseData.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMaintenanceApi {
    /**  获取全部沟通通知   */
    @FormUrlEncoded
    @POST("helpcenter/help_noticelist")
    fun getAllNotice(@Field("params") param: String): Observable<BaseData<JsonObject>>

    /**  已读通知   */
    @FormUrlEncoded
    @POST("helpcenter/help_visitread")
    fun noticeRead(@Field("params") param: String): Observable<BaseData<JsonObject>>
}
