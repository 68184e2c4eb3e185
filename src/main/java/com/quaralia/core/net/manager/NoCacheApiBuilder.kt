/*
 * Builds Retrofit service objects on top of OkHttp clients, with no cache layer in between. The
 * overloads that take no SecurityParam read it from the common info provider. The overloads that
 * take one replace a null value with a default SecurityParam(). They then get a builder from
 * OkHttpBuilderManager.okHttpBuilder, with the token flag set to true or false, and pass the built
 * client to the getApi that takes a client. That method returns null for an empty base URL, a null
 * client or any exception. getMockRequestHeader builds a client whose interceptor answers every
 * request with fixed JSON.
 */
package com.quaralia.core.net.manager

import android.text.TextUtils
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.gson.MyGsonConverterFactory
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 非缓存方式获取网络数据的Api解析和创建
 */
class NoCacheApiBuilder : IApiBuilder {

    override fun <T> getApiWithToken(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T? {
        // Callers need not pass security parameters, because they come from the shared provider;
        // the overload below turns a null value into a default SecurityParam().
        val securityParam =
            EpointServiceLoader.get(ICommonInfoProvider::class.java).securityParam
        return getApiWithToken(baseUrl, c, securityParam, connectTimeout, readTimeout)
    }

    override fun <T> getApiWithToken(
        baseUrl: String,
        c: Class<*>,
        securityParam: SecurityParam?,
        connectTimeout: Long,
        readTimeout: Long
    ): T? {
        // The token path asks the shared builder with isAddToken = true, and that flag is
        // forwarded to the network provider's extra interceptors.
        return getOkHttpClientWithToken(securityParam ?: SecurityParam(), connectTimeout, readTimeout)?.let {
            getApi(baseUrl, c, it)
        }
    }


    override fun <T> getApi(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T? {
        val securityParam =
            EpointServiceLoader.get(ICommonInfoProvider::class.java).securityParam
        return getApi(baseUrl, c, securityParam, connectTimeout, readTimeout)
    }

    override fun <T> getApi(
        baseUrl: String,
        c: Class<*>,
        securityParam: SecurityParam?,
        connectTimeout: Long,
        readTimeout: Long
    ): T? {
        // Same as the token path but with isAddToken = false; the client is built here and handed
        // to the client-taking getApi.
        return getApi(baseUrl, c, getBaseBuilder(securityParam ?: SecurityParam(), connectTimeout, readTimeout).build())
    }

    /**
     * 解析并获取api
     */
    fun <T> getApi(baseUrl: String, c: Class<*>, client: OkHttpClient?): T? {
        var api: T? = null
        //baseUrl不能为空
        try {
            // A missing base URL or client gives null instead of an exception, so callers must
            // handle a null api.
            if (TextUtils.isEmpty(baseUrl) || client == null) {
                return null
            }
            // Retrofit throws for a malformed base URL or for a class it cannot proxy, and the
            // catch below turns that into a null result.
            api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(c as Class<T?>?)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return api
    }

    /**
     * 加入Token和Cookie
     */
    private fun getOkHttpClientWithToken(securityParam: SecurityParam, connectTimeout: Long, readTimeout: Long): OkHttpClient {
        // A new builder and client are made on every call, and nothing is kept between calls.
        return OkHttpBuilderManager.okHttpBuilder.getBaseBuilder(securityParam, true, connectTimeout, readTimeout).build()
    }

    private fun getBaseBuilder(securityParam: SecurityParam, connectTimeout: Long, readTimeout: Long): OkHttpClient.Builder {
        return OkHttpBuilderManager.okHttpBuilder.getBaseBuilder(securityParam, false, connectTimeout, readTimeout)
    }

    /**
     * 测试增加模拟数据
     *
     * @param json  模拟数据
     * @param sleep 设置接口延迟时间
     * @return Client
     */
    fun getMockRequestHeader(json: String, sleep: Long): OkHttpClient {
        // The interceptor never calls chain.proceed, so no network request is made; it sleeps for
        // sleep milliseconds (500 gives a half-second delay), then returns status 200 with json as
        // the body.
        val mockInterceptor = Interceptor { chain ->
            try {
                Thread.sleep(sleep)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .code(200)
                .message(json)
                .body(ResponseBody.create(OkHttpUtil.CONTENT_TYPE_JSON, json.toByteArray()))
                .addHeader("content-type", "application/json")
                .build()
        }
        // Connect timeout is fixed at 20 s and read timeout at 30 s, with no token; the mock
        // interceptor is added after the ones the shared builder installs.
        val client: OkHttpClient.Builder = getBaseBuilder(SecurityParam(), 20, 30)
            .addInterceptor(mockInterceptor)
        return client.build()
    }
}
