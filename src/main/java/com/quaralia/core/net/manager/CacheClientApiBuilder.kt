/*
 * Builds Retrofit service instances and caches the OkHttpClients and Retrofits behind them in two
 * concurrent maps, so calls with equal settings reuse them. Each overload first turns security
 * settings, token flag and timeouts into a client key, creating and caching the client on a miss.
 * getApi then joins that key with the base URL to find or build a Retrofit and creates the service
 * from it. A client must be cached before its Retrofit is built, and the key functions do this on
 * every overload's path.
 */
package com.quaralia.core.net.manager

import android.text.TextUtils
import com.quaralia.core.net.OkHttpUtil
import com.quaralia.core.rxjava.gson.MyGsonConverterFactory
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import timber.log.Timber

/**
 * 缓存client或retrofit的API创建类
 */
open class CacheClientApiBuilder : IApiBuilder {

    /**
     * okhttpclient 信息：<br></br>
     * key:isAddToken+_+securityParam.toString()+_+connectTimeout+_+readTimeout<br></br>
     * value:okhttpclient实例
     */
    private val clientMap: MutableMap<String, OkHttpClient> = ConcurrentHashMap()

    /**
     * retrofit 信息：<br></br>
     * key:baseurl+_+okhttpclient key<br></br>
     * value:retrofit实例
     */
    private val retrofitMap: MutableMap<String, Retrofit> = ConcurrentHashMap()


    /**
     * Takes the security settings from the registered ICommonInfoProvider, then delegates to the
     * other overload.
     */
    override fun <T> getApiWithToken(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T? {
        // 获取安全检验对象
        val securityParam = EpointServiceLoader.get(ICommonInfoProvider::class.java)
            .securityParam
        return getApiWithToken(baseUrl, c, securityParam, connectTimeout, readTimeout)
    }

    override fun <T> getApiWithToken(
        baseUrl: String, c: Class<*>, securityParam: SecurityParam?,
        connectTimeout: Long, readTimeout: Long
    ): T? {
        // A null securityParam yields a null key, which makes getApi return null without building
        // anything.
        return getApi<T>(baseUrl, c, getOkHttpClientKeyWithToken(securityParam, connectTimeout, readTimeout))
    }

    override fun <T> getApi(baseUrl: String, c: Class<*>, connectTimeout: Long, readTimeout: Long): T? {
        // 获取安全检验对象
        val securityParam = EpointServiceLoader.get(ICommonInfoProvider::class.java)
            .securityParam
        return getApi<T>(baseUrl, c, securityParam, connectTimeout, readTimeout)
    }

    override fun <T> getApi(
        baseUrl: String, c: Class<*>, securityParam: SecurityParam?,
        connectTimeout: Long, readTimeout: Long
    ): T? {
        // securityParam must be non-null here, and the client it keys is built with the token flag
        // off.
        return getApi<T>(baseUrl, c, getOkHttpClientKey(securityParam!!, connectTimeout, readTimeout))
    }

    /**
     * Returns null when the URL or key is empty, when no client is cached under the key, or when
     * building the Retrofit or the service throws, since every exception is caught and printed.
     */
    fun <T> getApi(
        baseUrl: String?, c: Class<*>, clientKey: String?
    ): T? {
        var mT: T? = null
        try {

            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(clientKey)) {
                return null
            }
            // Only keys made by getOkHttpClientKey have a client, so any other key gets null here
            // rather than a Retrofit without a client.
            if (clientMap[clientKey] == null) {
                return null
            }
            val retrofitKey = getRetrofitKey(baseUrl!!, clientKey!!)
            val retrofit = retrofitMap.get(retrofitKey)
                ?: throw Exception("instance of retrofit is Uninstantiated (null)")
            // The cast is unchecked, so a T that does not match c fails only where the caller uses
            // the result.
            mT = retrofit.create(c) as T?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mT
    }

    /**
     * Builds the Retrofit on a miss using double-checked locking: the first lookup skips the lock,
     * and the second inside it stops two racing threads from both building one. The loop body runs
     * once. Retrofit.Builder throws if baseurl is not a valid HTTP URL or lacks a trailing slash,
     * and getApi catches that.
     */
    fun getRetrofitKey(baseurl: String, okHttpClientKey: String): String {
        var retrofitKey = ""
        do {
            // A base URL U and client key K give "U_K", so one client can back several base URLs.
            retrofitKey = baseurl + "_" + okHttpClientKey
            if (retrofitMap[retrofitKey] == null) {
                synchronized(retrofitMap) {
                    if (retrofitMap[retrofitKey] == null) {
                        val retrofit = Retrofit.Builder()
                            .baseUrl(baseurl)
                            .client(clientMap[okHttpClientKey])
                            .addConverterFactory(MyGsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                        retrofitMap.put(retrofitKey, retrofit)
                    }
                }
            }
        } while (false)
        return retrofitKey
    }

    private fun getOkHttpClientKey(securityParam: SecurityParam, connectTimeout: Long, readTimeout: Long): String {
        return getOkHttpClientKey(securityParam, false, connectTimeout, readTimeout)
    }

    private fun getOkHttpClientKeyWithToken(
        securityParam: SecurityParam?,
        connectTimeout: Long,
        readTimeout: Long
    ): String? {
        if (securityParam == null) {
            return null
        }
        return getOkHttpClientKey(securityParam, true, connectTimeout, readTimeout)
    }

    /**
     * The key is isAddToken + "_" + securityParam.toString() + "_" + connectTimeout + "_" +
     * readTimeout, so each timeout pair gets its own cached client.
     */
    private fun getOkHttpClientKey(
        securityParam: SecurityParam, isAddToken: Boolean,
        connectTimeout: Long, readTimeout: Long
    ): String {
        var securityKey = ""
        do {
            // With the token off and timeouts 20 and 30, the key is "false_" +
            // securityParam.toString() + "_20_30", so SecurityParams with equal toString share a
            // client.
            securityKey = isAddToken.toString() + "_" + securityParam.toString() +
                    "_" + connectTimeout + "_" + readTimeout
            if (clientMap[securityKey] == null) {
                // Uses the same double-checked locking as getRetrofitKey, so at most one client is
                // built and stored per key.
                synchronized(clientMap) {
                    if (clientMap[securityKey] == null) {
                        val client = OkHttpBuilderManager
                            .okHttpBuilder
                            .getBaseBuilder(securityParam, isAddToken, connectTimeout, readTimeout)
                            .build()
                        clientMap.put(securityKey, client)
                    }
                }
            }
        } while (false)
        return securityKey
    }


    /**
     * Logs how many clients and Retrofits are cached and under which keys, first after 2 seconds
     * and then every 5 seconds.
     */
    fun countInstance() {

        Observable.interval(2, 5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribe({ l ->
                Timber.tag(sGlobalTag).e(
                    LogCreator.create(
                        "okhttpclient 数量 : " + clientMap.size +
                                "okhttpclient keys : " + clientMap.keys.toString() +
                                "retrofit 数量 : " + retrofitMap.size +
                                "retrofit keys : " + retrofitMap.keys.toString()
                    )
                )
            }, { e -> Timber.tag(sGlobalTag).e(LogCreator.create(" on error $e")) })
    }

    /**
     * Returns a client that is not stored in clientMap, built with a default SecurityParam, the
     * token flag off and 20/30 timeouts.
     */
    fun getMockRequestHeader(json: String, sleep: Long): OkHttpClient {
        val securityParam = SecurityParam()
        val client = OkHttpBuilderManager.okHttpBuilder.getBaseBuilder(securityParam, false, 20L, 30L)
        //拦截器添加拦截返回的json
        client.addInterceptor(object : Interceptor {
            // Waits sleep milliseconds and then returns status 200 with json as both message and
            // body, without calling chain.proceed, so the request goes no further. An interrupted
            // sleep prints its stack trace and the response is still returned.
            override fun intercept(chain: Interceptor.Chain): Response {
                try {
                    Thread.sleep(sleep)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // 这里可以根据http请求参数创建不同的返回结果
                return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .code(200)
                    .message(json)
                    .body(
                        ResponseBody.create(
                            OkHttpUtil.CONTENT_TYPE_JSON,
                            json.toByteArray()
                        )
                    )
                    .addHeader("content-type", "application/json")
                    .build()
            }

        })
        return client.build()
    }


}
