/*
 * Forwards encryption and decryption to an ISecurityProvider fetched once from the service loader.
 * Each call builds a SecurityParam from the optional Pair.
 */
package com.quaralia.ec.business.service.ecimpl

import com.quaralia.core.util.security.SecurityParam
import com.quaralia.ec.ecservice.IECInternalSecurityProvider
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ISecurityProvider

class ECInternalSecurityImpl:IECInternalSecurityProvider {
    private val securityProvider = EpointServiceLoader.getNullable(ISecurityProvider::class.java)

    override fun encrypt(clearText: String, securityParam: Pair<Int, Array<String>>?): String {
        // A null pair becomes SecurityParam(0, null). With no provider the result is an empty
        // string rather than an error.
        return securityProvider?.encrypt(clearText,SecurityParam(securityParam?.first ?: 0,securityParam?.second)) ?: ""
    }

    override fun encrypt(clearText: String, securityParam: Pair<Int, Array<String>>?, localImpl: Int): String {
        // localImpl is passed to the provider unchanged. The fallbacks match the two-argument
        // overload.
        return securityProvider?.encrypt(clearText,SecurityParam(securityParam?.first ?: 0,securityParam?.second),localImpl) ?: ""
    }

    override fun decrypt(secretText: String, securityParam: Pair<Int, Array<String>>?): String {
        return securityProvider?.decrypt(secretText,SecurityParam(securityParam?.first ?: 0,securityParam?.second)) ?: ""
    }

    override fun decrypt(secretText: String, securityParam: Pair<Int, Array<String>>?, localImpl: Int): String {
        return securityProvider?.decrypt(secretText,SecurityParam(securityParam?.first ?: 0,securityParam?.second),localImpl) ?: ""
    }
}
