/*
 * Two overload pairs, one taking a WebResourceRequest and one taking a URL string. Each pair joins
 * a Boolean check with a method returning a nullable WebResourceResponse.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.quaralia.ec.ecservice.base.IECServiceProvider

interface IECWebCacheStrategyProvider : IECServiceProvider {

    fun shouldInterceptCustomRequest(view: WebView, request: WebResourceRequest): Boolean

    fun interceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse?

    fun shouldInterceptCustomRequest(view: WebView, url: String): Boolean

    fun interceptRequest(view: WebView, url: String): WebResourceResponse?
}
