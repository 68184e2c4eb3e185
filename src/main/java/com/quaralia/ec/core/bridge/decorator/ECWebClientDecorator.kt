package com.quaralia.ec.core.bridge.decorator

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.quaralia.ec.core.utils.ECWebAssetPreloadHelper

import java.io.File
import java.io.FileInputStream

/**
 * Wraps an optional outer client, as ECChromeClientDecorator does for the chrome client. Each
 * callback goes to outerClient when it is set, otherwise to the WebViewClient default. A request
 * that the outer client does not answer is served from the preloaded framework assets when its
 * file name is in ECWebAssetPreloadHelper.assetCacheMap.
 */
class ECWebClientDecorator(var outerClient: WebViewClient? = null) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return outerClient?.shouldOverrideUrlLoading(view, request)
            ?: super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return outerClient?.shouldOverrideUrlLoading(view, url)
            ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        if (outerClient != null) {
            outerClient?.onPageStarted(view, url, favicon)
        } else super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (outerClient != null) {
            outerClient?.onPageFinished(view, url)
        } else super.onPageFinished(view, url)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (outerClient != null) {
            outerClient?.doUpdateVisitedHistory(view, url, isReload)
        } else super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (outerClient != null) {
            outerClient?.onReceivedError(view, request, error)
        } else super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (outerClient != null) {
            outerClient?.onReceivedHttpError(view, request, errorResponse)
        } else super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (outerClient != null) {
            outerClient?.onReceivedSslError(view, handler, error)
        } else super.onReceivedSslError(view, handler, error)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return outerClient?.shouldInterceptRequest(view, request)
            ?: request?.url?.lastPathSegment?.let { preloadedAsset(it) }
            ?: super.shouldInterceptRequest(view, request)
    }

    /**
     * The preloaded copy of a framework file, or null when the file name is not cached.
     */
    internal fun preloadedAsset(fileName: String): WebResourceResponse? {
        val file = ECWebAssetPreloadHelper.assetCacheMap[fileName]?.let { File(it) } ?: return null
        if (!file.isFile) return null
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
            ?: if (file.extension == "js") "application/javascript" else "text/plain"
        return WebResourceResponse(mimeType, "UTF-8", FileInputStream(file))
    }
}
