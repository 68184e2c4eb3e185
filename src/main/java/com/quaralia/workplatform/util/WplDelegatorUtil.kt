/*
 * Resolves the delegator provider through EpointServiceLoader and exposes its image-engine
 * delegator, which is fetched on first access and then reused.
 */
package com.quaralia.workplatform.util

import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workplatform.delegators.IWplImageEngineDelegator
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider

/**
 * 功能模块对外提供的中介者
 *
 */
public object WplDelegatorUtil {

    /**
     * Resolved as soon as this object is first used, not lazily.
     */
    public val delegatorServiceProvider: IWplDelegatorServiceProvider =
        EpointServiceLoader.get(IWplDelegatorServiceProvider::class.java)

    public val imageDelegator: IWplImageEngineDelegator by lazy {
        delegatorServiceProvider.providerImageEngineDelegator()
    }
}
