/*
 * Declares the Retrofit endpoints that ECNetworkRepository.api implements: form POSTs that send a
 * JsonObject as the single field params, and GETs to absolute URLs. Only getMpDetail carries
 * ECNetworkTimeout, so only its calls use 3000 ms timeouts.
 */
package com.quaralia.ec.network

import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.network.domain.ECBaseResponse
import com.google.gson.JsonObject
import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Description: 小程序主要业务接口
 */
interface IECNetworkService {

    /**
     * 获取小程序详细信息
     */
    @ECNetworkTimeout(timeout = 3000)
    @FormUrlEncoded
    @POST("mp/getmpdetail")
    suspend fun getMpDetail(@Field("params") params: JsonObject): ECBaseResponse<ECAppletDetailEntity?>


    /**
     * 获取小程序卡片信息
     */
    @FormUrlEncoded
    @POST("mp/getcardmpdetail")
    suspend fun getCardMpDetail(@Field("params") params: JsonObject): ECBaseResponse<ECAppletCardDetailEntity?>

    @GET
    suspend fun requestGetCo(@Url url: String): ResponseBody

    /**
     * Streaming returns the body unbuffered so it can be written out, and identity asks the server
     * for uncompressed bytes. The logging interceptor still peeks up to 1 MiB of the body.
     */
    @Streaming
    @Headers("Accept-Encoding: identity")
    @GET
    suspend fun download(@Url url: String?): Response<ResponseBody>

    @FormUrlEncoded
    @POST("appcenter/getapplicationdetail")
    suspend fun getAppletAboutDetail(@Field("params") params: JsonObject?): ECBaseResponse<ECAboutAppletEntity?>

    /**
     * 通过url获取（包含http，https）
     */
    @GET
    fun requestGet(@Url url: String): Flowable<ResponseBody>

}
