/*
 * Declares form-encoded POST endpoints. Each takes its whole payload as one JSON string in the
 * "params" field and returns an Observable of BaseData wrapping a JsonObject.
 */
package com.quaralia.ec.business.restapi

import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IECNetAuthApi {
    @FormUrlEncoded
    @POST("system/signature")
    fun getSignature(
        @Field(value = "params") param: String?,
    ): Observable<BaseData<JsonObject>>

    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    fun getUserAuthCode(
        @Field(value = "params") params: String,
    ): Observable<BaseData<JsonObject>>

    /**
     * SOA variant of getUserAuthCode, chosen by ECNetAuthApiRepository when
     * enableUseNewSoaInterface returns true.
     */
    @FormUrlEncoded
    @POST("frame/getuserauthcode")
    fun getUserAuthCodeSoa(
        @Field("params") params: String,
    ): Observable<BaseData<JsonObject>>


}
