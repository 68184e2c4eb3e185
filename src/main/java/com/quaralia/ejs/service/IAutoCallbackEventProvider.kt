/*
 * Provider hook that decides, per key, web view and argument map, whether a JS call is
 * intercepted.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.view.webview.EJSWebView
import com.quaralia.platform.service.providers.base.IProvider

interface IAutoCallbackEventProvider : IProvider {

    /**
     * @return 是否拦截
     */
    fun interceptCallJS(key: String, wv: EJSWebView, obj: Map<String, Any?>): Boolean

}
