/*
 * Makes CSTWplOpenECDelegator the applet opening delegator, with a new instance built on every
 * call.
 */
package com.quaralia.workarea.pservice

import com.quaralia.workplatform.delegators.IWplOpenAppletDelegator
import com.quaralia.workplatform.service.impl.WplDelegatorServiceImpl

/**
 * 提供自定义的小程序打开代理
 */
class CSTWplDelegatorServiceImpl : WplDelegatorServiceImpl() {

    override fun providerAppletDelegator(): IWplOpenAppletDelegator {
        return CSTWplOpenECDelegator()
    }
}
