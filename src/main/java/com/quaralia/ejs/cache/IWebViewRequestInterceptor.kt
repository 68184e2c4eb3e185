package com.quaralia.ejs.cache

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * 配置缓存
 *
 */
interface IWebViewRequestInterceptor {
    /**
     * 加载Url
     */
    fun loadUrl(webView: WebView, url: String)

    /**
     * 拦截请求
     */
    fun interceptRequest(request: WebResourceRequest): WebResourceResponse?

    /**
     * 拦截请求
     */
    fun interceptRequest(url: String): WebResourceResponse?

    /**
     * 是否允许使用缓存
     */
    fun enableCache(enable: Boolean)

}
