/*
 * Provider hook that decides whether loading a URL in an EJSWebView is intercepted.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.base.IProvider

interface IEjsWebViewServiceProvider : IProvider {

    /**
     * 拦截  openPage
     */
    fun interceptLoadUrl(wv: EJSWebView,url: String): Boolean

}
