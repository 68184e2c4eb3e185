/*
 * Provides a default delegator for each of six third-party capabilities: scan, image engine,
 * audio, location, WebSocket and speech. Every call builds a new instance, so callers that need
 * one shared delegator must keep their own reference. The class is open and each return type is
 * nullable, so subclasses can replace a delegator or return null for a capability.
 */
package com.quaralia.ec.business.service.impl

import com.quaralia.ec.business.delegators.ECDefaultAudioDelegator
import com.quaralia.ec.business.delegators.ECDefaultImageEngineDelegator
import com.quaralia.ec.business.delegators.ECDefaultLocationDelegator
import com.quaralia.ec.business.delegators.ECDefaultScanDelegator
import com.quaralia.ec.business.delegators.ECDefaultSpeechDelegator
import com.quaralia.ec.business.delegators.ECDefaultWebSocketDelegator
import com.quaralia.ec.delegators.IECAudioDelegator
import com.quaralia.ec.delegators.IECImageEngineDelegator
import com.quaralia.ec.delegators.IECLocationDelegator
import com.quaralia.ec.delegators.IECScanDelegator
import com.quaralia.ec.delegators.IECSpeechDelegator
import com.quaralia.ec.delegators.IECThirdLibDelegatorServiceProvider
import com.quaralia.ec.delegators.IECWebSocketDelegator

open class ECDefaultThirdLibDelegatorServiceImpl : IECThirdLibDelegatorServiceProvider {

    /**
     * Never returns null here, despite the nullable type.
     */
    override fun provideScanDelegator(): IECScanDelegator? {
        return ECDefaultScanDelegator()
    }

    override fun provideImageEngineDelegator(): IECImageEngineDelegator? {
        return ECDefaultImageEngineDelegator()
    }

    override fun provideAudioDelegator(): IECAudioDelegator? {
        return ECDefaultAudioDelegator()
    }

    override fun provideLocationDelegator(): IECLocationDelegator? {
        return ECDefaultLocationDelegator()
    }

    override fun provideWebSocketDelegator(): IECWebSocketDelegator? {
        return ECDefaultWebSocketDelegator()
    }

    override fun provideSpeechDelegator(): IECSpeechDelegator? {
        return ECDefaultSpeechDelegator()
    }
}
