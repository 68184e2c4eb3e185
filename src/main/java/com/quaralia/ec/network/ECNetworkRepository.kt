/*
 * Builds one Retrofit service on first access to api and keeps it until resetNetworkService clears
 * it. The OkHttp client gets application interceptors in a fixed order: logging, any
 * provider-supplied security interceptors, per-method timeouts, then clientid replacement. Because
 * they run in that order, the logged request shows its headers before the later interceptors
 * change them. An optional trust manager and hostname verifier come from the network provider. The
 * base URL is fixed when the service is built, so picking up a new one needs a reset.
 */
package com.quaralia.ec.network

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.core.launcher.ECLauncher
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description: 小程序网络请求管理
 */
object ECNetworkRepository {

    /**
     * 网络库接口类
     */
    private var networkService: IECNetworkService? = null

    /**
     * 缓存网络请求接口服务提供者
     */
    private val networkProvider: IECInternalNetworkServiceProvider? =
        ECServiceLoader.getNullable(IECInternalNetworkServiceProvider::class.java)

    /**
     * 接口库公共请求参数服务提供者
     */
    private val commonInfoProvider: IECInternalCommonInfoProvider? =
        ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)

    val api: IECNetworkService
        get() {
            if (networkService == null) {
                var retrofit = Retrofit.Builder()
                val builder = OkHttpClient().newBuilder()

                // 日志拦截器
                builder.addInterceptor(ECLogInterceptor())

                // 安全拦截器
                if (networkProvider != null) {
                    // Without a common info provider or its parameter, the default Pair(0, empty
                    // array) is passed instead.
                    val securityParam = commonInfoProvider?.getSecurityParam()
                    val securityInterceptors = networkProvider.provideExtraInterceptors(
                        securityParam ?: Pair(0, emptyArray()),
                        true,
                    )
                    securityInterceptors?.forEach {
                        builder.addInterceptor(it)
                    }
                }

                // 自定义TrustManager
                networkProvider?.provideTrustManager()?.let { trustManager ->
                    try {
                        // If creating or initialising the context throws, the exception is printed
                        // and the client keeps its default socket factory.
                        val ssl = SSLContext.getInstance("SSL")
                        ssl.init(
                            null, arrayOf<TrustManager>(trustManager), SecureRandom()
                        )
                        builder.sslSocketFactory(ssl.socketFactory)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // 自定义HostnameVerifier
                networkProvider?.provideHostnameVerifier()?.let { hostnameVerifier ->
                    builder.hostnameVerifier(hostnameVerifier)
                }

                // 自定义网络超时时间拦截器
                builder.addInterceptor { chain ->
                    val request = chain.request()
                    // Retrofit tags each request with the Invocation of the service method that
                    // made it, which lets this interceptor read that method's annotation. For
                    // example, getMpDetail's 3000 gives 3000 ms for connect, read and write, while
                    // unannotated methods keep the client defaults.
                    val invocation = request.tag(Invocation::class.java)
                    val method = invocation?.method()
                    val annotation =
                        method?.getAnnotation(ECNetworkTimeout::class.java)
                    val timeout = annotation?.timeout
                    if (timeout != null) {
                        chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                            .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                            .proceed(request)
                    } else {
                        chain.proceed(request)
                    }
                }
                // 构建网络框架动态参数
                builder.addInterceptor { chain ->
                    var request = chain.request()
                    // 存在应用标识时替换请求头中的clientid
                    ECLauncher.appKey.takeIf {
                        !it.isNullOrEmpty()
                    }?.run {
                        // Removing before adding leaves exactly one clientid header. appKey is
                        // read on every request, so a changed key takes effect without a reset.
                        request =
                            request.newBuilder().removeHeader("clientid").addHeader("clientid", ECLauncher.appKey!!)
                                .build()
                    }
                    chain.proceed(request)
                }


                // A null or empty business URL falls back to the ec_applet_base_url string
                // resource.
                val baseUrl = ECLauncher.provideBusinessUrl().takeIf {
                    !it.isNullOrEmpty()
                } ?: EpointUtil.getApplication().getString(R.string.ec_applet_base_url)
                retrofit = retrofit.client(builder.build())
                networkService =
                    retrofit.baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                        .build().create(IECNetworkService::class.java)
            }
            return networkService as IECNetworkService
        }

    /**
     * 置空网络层，重新加载数据环境
     */
    fun resetNetworkService() {
        // The next api access rebuilds the client, calling the providers again and reading the
        // current business URL.
        networkService = null
    }
}
