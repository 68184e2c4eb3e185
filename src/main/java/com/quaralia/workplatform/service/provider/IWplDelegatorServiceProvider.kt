/*
 * Declares the provider that hands out the image-engine delegator and the applet-opening
 * delegator; WplDelegatorUtil loads it and caches the image delegator.
 */
package com.quaralia.workplatform.service.provider

import com.quaralia.platform.service.providers.base.IProvider
import com.quaralia.workplatform.delegators.IWplImageEngineDelegator
import com.quaralia.workplatform.delegators.IWplOpenAppletDelegator

public interface IWplDelegatorServiceProvider : IProvider {
    public fun providerImageEngineDelegator(): IWplImageEngineDelegator
    public fun providerAppletDelegator(): IWplOpenAppletDelegator
}
