/*
 * Declares hooks that a network layer can take from a runtime service: extra OkHttp interceptors
 * built from the security pair and a token flag, exception mapping, and optional TLS trust and
 * hostname checks.
 */
package com.quaralia.ec.ecservice

import com.quaralia.ec.ecservice.base.IECServiceProvider

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor

interface IECInternalNetworkServiceProvider : IECServiceProvider {
    fun provideExtraInterceptors(securityParam: Pair<Int, Array<String>>, addToken: Boolean): List<Interceptor>?
    fun handleException(throwable: Throwable?): Exception
    fun provideTrustManager(): X509TrustManager?
    fun provideHostnameVerifier(): HostnameVerifier?
}
