/*
 * Mirrors WebViewClient callbacks as a provider service: URL-loading overrides in both String and
 * WebResourceRequest forms, and SSL-error handling. Each is paired with a predicate that reports
 * whether the implementation wants to intercept that URL or that SSL error.
 */
package com.quaralia.ejs

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.quaralia.platform.service.providers.base.IProvider

/**
 * 基于WebViewClient回调方法的二次封装
 *
 */
interface IWebClientService : IProvider {
    /**
     * 加载地址前
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean

    /**
     * 加载地址前
     */
    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean

    /**
     * 是否需要拦截处理该地址
     */
    fun needInterceptUrlLoading(url: String): Boolean

    fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    /**
     * 是否需要拦截处理SSL证书校验
     */
    fun needInterceptSSLError(view: WebView, handler: SslErrorHandler, error: SslError): Boolean

}
