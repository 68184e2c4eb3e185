package com.quaralia.platform.service.providers

import com.quaralia.constants.ApiError
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.service.providers.base.IProvider

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor

/**
 * @description 网络访问相关 Provider
 */
interface INetworkProvider : IProvider {

    /** HostnameVerifier */
    fun provideHostnameVerifier(): HostnameVerifier?

    /** TrustManager */
    fun provideTrustManager(): X509TrustManager?

    /** 提供 Token 相关拦截器 */
    fun provideExtraInterceptors(securityParam: SecurityParam?, addToken: Boolean): List<Interceptor>?

    /** 错误处理 */
    fun handleException(throwable: Throwable): ApiError
}
