/*
 * ECThirdLibDelegatorRegister.init() looks up this service to obtain each delegator. Any method
 * may return null, which leaves that delegator unset, and reading it then logs an error.
 */
package com.quaralia.ec.delegators

import com.quaralia.ec.ecservice.base.IECServiceProvider

/**
 * 需要代理的第三方库。
 */
interface IECThirdLibDelegatorServiceProvider : IECServiceProvider {

    fun provideAudioDelegator(): IECAudioDelegator?

    fun provideImageEngineDelegator(): IECImageEngineDelegator?

    fun provideLocationDelegator(): IECLocationDelegator?

    fun provideScanDelegator(): IECScanDelegator?

    fun provideWebSocketDelegator(): IECWebSocketDelegator?

    fun provideSpeechDelegator(): IECSpeechDelegator?
}
