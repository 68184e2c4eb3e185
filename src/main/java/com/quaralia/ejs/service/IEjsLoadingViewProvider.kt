/*
 * Provider that may supply a custom IEjsLoadingView. Returning null keeps the default loading
 * view.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.epth5.view.IEjsLoadingView
import com.quaralia.platform.service.providers.base.IProvider

interface IEjsLoadingViewProvider:IProvider {

    /**
     *
     *  提供自定义的Loading view
     *  @return null 表示使用默认
     */
    fun provideCustomLoadingView():IEjsLoadingView?
}
