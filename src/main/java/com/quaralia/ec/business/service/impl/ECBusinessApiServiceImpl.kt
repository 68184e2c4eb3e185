/*
 * Answers every request for extra API configs with a new set holding only "auth", whatever the
 * appid or owner.
 */
package com.quaralia.ec.business.service.impl

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.serviceprovider.IECApiServiceProvider

open class ECBusinessApiServiceImpl : IECApiServiceProvider {
    override fun provideExtraApiConfigs(
        appid: String?,
        lifecycleOwner: LifecycleOwner
    ): HashSet<String> = hashSetOf("auth")
}
