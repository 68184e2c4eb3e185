/*
 * Supplies the default delegators: WplOpenECDelegator opens applets and WplImageEngineDelegator
 * handles images. Each call returns a new instance. The class is open, so a subclass can override
 * either method to swap in its own implementation.
 */
package com.quaralia.workplatform.service.impl

import com.quaralia.workplatform.delegators.IWplImageEngineDelegator
import com.quaralia.workplatform.delegators.IWplOpenAppletDelegator
import com.quaralia.workplatform.delegators.WplImageEngineDelegator
import com.quaralia.workplatform.delegators.WplOpenECDelegator
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider

/**
 * 描述：默认的代理服务host
 *
 */
open class WplDelegatorServiceImpl : IWplDelegatorServiceProvider {

    override fun providerAppletDelegator(): IWplOpenAppletDelegator {
        return WplOpenECDelegator()
    }

    override fun providerImageEngineDelegator(): IWplImageEngineDelegator {
        return WplImageEngineDelegator()
    }
}
