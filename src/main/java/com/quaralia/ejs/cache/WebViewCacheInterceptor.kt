/*
 * Holds one process-wide WebViewCacheInterceptorGlobal and forwards every interceptor call to it.
 * Until init runs, loadUrl and enableCache do nothing and both interceptRequest overloads return
 * null.
 */
package com.quaralia.ejs.cache

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

object WebViewCacheInterceptor : IWebViewRequestInterceptor {
    var interceptorGlobal: WebViewCacheInterceptorGlobal? = null

    /**
     * Each call builds a fresh instance that replaces the previous one for all callers.
     */
    fun init(builder: WebViewCacheInterceptorGlobal.Builder) {
        interceptorGlobal = builder.build()
    }

    override fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        return interceptorGlobal?.interceptRequest(request)
    }

    override fun interceptRequest(url: String): WebResourceResponse? {
        return interceptorGlobal?.interceptRequest(url)
    }

    override fun loadUrl(webView: WebView, url: String) {
        interceptorGlobal?.loadUrl(webView, url)
    }

    override fun enableCache(enable: Boolean) {
        interceptorGlobal?.enableCache(enable)
    }
}
