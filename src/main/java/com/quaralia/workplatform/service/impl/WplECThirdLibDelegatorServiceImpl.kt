/*
 * Plugs the work platform's image engine delegator into the EC default third-party library
 * delegator service and inherits everything else unchanged.
 */
package com.quaralia.workplatform.service.impl

import com.quaralia.ec.business.delegators.ECDefaultImageEngineDelegator
import com.quaralia.ec.business.service.impl.ECDefaultThirdLibDelegatorServiceImpl
import com.quaralia.workplatform.delegators.WplImageEngineDelegator

/**
 *<pre>
 * @desc: 工作平台 - EC - 第三方库代理类实现类
 *</pre>
 */
open class WplECThirdLibDelegatorServiceImpl : ECDefaultThirdLibDelegatorServiceImpl() {
    /**
     * Returns a new WplImageEngineDelegator on every call.
     */
    override fun provideImageEngineDelegator(): ECDefaultImageEngineDelegator {
        return WplImageEngineDelegator()
    }
}
