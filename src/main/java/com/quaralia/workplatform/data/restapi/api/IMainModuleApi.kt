/*
 * Declares one Retrofit form POST. It sends the portal request JSON built by MainModuleApiCall in
 * the params field and returns BaseData of a JsonObject.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMainModuleApi {
    @FormUrlEncoded
    @POST("system/getmergestartappinfo")
    fun getPortalInfo(@Field("params") param: String): Observable<BaseData<JsonObject>>
}
