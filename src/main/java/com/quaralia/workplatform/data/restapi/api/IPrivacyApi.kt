/*
 * Declares one Retrofit form POST that asks for the agreement version. It sends JSON in the params
 * field and returns BaseData of a JsonObject.
 */
package com.quaralia.workplatform.data.restapi.api

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IPrivacyApi {

    /**
     * 获取协议版本
     */
    @FormUrlEncoded
    @POST("system/getagreementversion")
    fun getAgreementVersion(@Field("params") param: String): Observable<BaseData<JsonObject>>
}
