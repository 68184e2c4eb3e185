/*
 * Holds the shared OkHttp client setup used by the API builders. okHttpBuilder is a replaceable
 * var, and its default creates a fresh OkHttpClient.Builder on every call. That builder gets a
 * cookie jar over the shared cookieStore, timeouts in seconds, and an optional trust manager and
 * hostname verifier from the network provider. It also gets a small connection pool and
 * interceptors in a fixed order: the request-log interceptor, optional body logging, the
 * provider's extras, then the user-defined list. Because cookieStore and interceptors live on the
 * object, all clients built here share cookies per host and the same custom interceptors.
 */
package com.quaralia.core.net.manager

import com.quaralia.core.net.HttpLoggingInterceptor

import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.rxjava.interceptor.HttpLoganInterceotor
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.INetworkProvider
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpBuilderManager {

    /**
     * 用户自定义拦截器，注意:这里不要把AppStartManager对应的拦截器加进来，要保证其使用独立OkClient
    * */
    val interceptors = ArrayList<Interceptor>()

    /**
     * Keyed by host only, so every path and port of one host shares one entry; access is guarded
     * by synchronizing on this map.
     */
    val cookieStore = HashMap<String, List<Cookie>>()

    /**
     * 网络请求的网络provider
     */
    private val networkProvider = EpointServiceLoader.get(INetworkProvider::class.java)

    @JvmStatic
    var okHttpBuilder: IOkHttpBuilder = object : IOkHttpBuilder {
        override fun getBaseBuilder(
            securityParam: SecurityParam,
            isAddToken: Boolean,
            connectTimeout: Long,
            readTimeout: Long
        ): OkHttpClient.Builder {
            //okHttpClient的基本设置
            val okHttpClientBuilder = OkHttpClient()
                    .newBuilder()
                    //cookie设置
                    .cookieJar(object : CookieJar {
                        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                            synchronized(cookieStore) {
                                // Each save replaces the host's whole list instead of merging, so
                                // a response that sets one cookie drops that host's earlier ones.
                                cookieStore[url.host()] = cookies.toMutableList()
                            }
                        }

                        override fun loadForRequest(url: HttpUrl): List<Cookie> {
                            return synchronized(cookieStore) {
                                // A host with no saved cookies gets an empty list, so its requests
                                // carry no Cookie header.
                                cookieStore[url.host()] ?: ArrayList<Cookie>()
                            }
                        }
                    })
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)

            //是否允许https访问
            val trustManager = networkProvider.provideTrustManager()
            // A TLS context is built around the trust manager only when the provider returns one;
            // otherwise OkHttp's default SSL setup stays.
            if (trustManager != null) {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                okHttpClientBuilder.sslSocketFactory(
                        sslContext.socketFactory,
                        trustManager
                )
            }
            // A custom hostname verifier is set only when the provider returns one.
            if (networkProvider.provideHostnameVerifier() != null) {
                okHttpClientBuilder.hostnameVerifier(networkProvider.provideHostnameVerifier()!!)
            }
            // The pool keeps at most 5 idle connections and closes each after 1 second idle, so
            // separate bursts of requests seldom reuse a connection.
            okHttpClientBuilder.connectionPool(ConnectionPool(5, 1, TimeUnit.SECONDS)) //添加一些拦截器
                    .addInterceptor(HttpLoganInterceotor())
            //判断是否需要打印日志
            if (SimpleRequest.NEED_LOG) {
                // Body logging is added only when SimpleRequest.NEED_LOG is set; it runs before
                // the provider and user interceptors, so it does not see headers they add.
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                okHttpClientBuilder.addInterceptor(logging)
            }
            // The provider decides what isAddToken adds, and a null or empty result adds nothing.
            val interceptors = networkProvider.provideExtraInterceptors(securityParam, isAddToken)
            if (interceptors != null && interceptors.isNotEmpty()) {
                for (interceptor in interceptors) {
                    okHttpClientBuilder.addInterceptor(interceptor)
                }
            }
            //添加用户自定义通用interceptors
            for (interceptor in OkHttpBuilderManager.interceptors) {
                // User-defined interceptors are added last, so they see each request after the
                // provider's changes.
                okHttpClientBuilder.addInterceptor(interceptor)
            }

            // The builder is returned unbuilt so callers can add more, as the mock client does.
            return okHttpClientBuilder

        }
    }

    /**
     * <p>
     *  判断是否为启动参数请求的接口
     * @param url 接口地址
     * @return true false
     */
    fun isStartParamRequest(url: String): Boolean {
        // Lowercasing with Locale.ROOT makes the check case-insensitive whatever the device
        // locale; for example "/rest/GetAppParams" matches, and a match anywhere in the URL
        // counts.
        return url.lowercase(Locale.ROOT).run {
            contains("getappparams") || contains("appstartparams")
        }
    }
}
