package com.quaralia.ec.business.service.ecimpl

import com.quaralia.constants.ApiError
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalNetworkServiceProvider
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.INetworkProvider
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

/**
 * Forwards to INetworkProvider. The Pair form of security parameters is converted to SecurityParam
 * at this boundary.
 */
class ECInternalNetworkImpl : IECInternalNetworkServiceProvider {
    private val networkServiceProvider = EpointServiceLoader.getNullable(INetworkProvider::class.java)

    override fun handleException(throwable: Throwable?): Exception {
        // Always yields an Exception. Without a provider, ApiError(-1) is returned regardless of
        // the throwable.
        return networkServiceProvider?.handleException(throwable) ?: ApiError(-1)
    }

    override fun provideExtraInterceptors(securityParam:  Pair<Int, Array<String>>,  addToken: Boolean): List<Interceptor>? {
        // Returns null when no provider is registered.
        return networkServiceProvider?.provideExtraInterceptors(SecurityParam(securityParam.first,securityParam.second),addToken)
    }

    override fun provideTrustManager(): X509TrustManager? {
        return networkServiceProvider?.provideTrustManager()
    }

    override fun provideHostnameVerifier(): HostnameVerifier? {
        return networkServiceProvider?.provideHostnameVerifier()
    }
}
