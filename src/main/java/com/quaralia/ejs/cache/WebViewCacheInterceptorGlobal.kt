/*
 * Answers WebView resource requests for cacheable static files by fetching them through an OkHttp
 * client with a disk cache, and returns null for everything else so the WebView loads those
 * itself. Builder supplies the cache directory and size, and both are read only once, when the
 * constructor builds the client.
 */
package com.quaralia.ejs.cache

import android.content.Context
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 页面静态资源（js、css、图片、字体……）经 OkHttp 的磁盘缓存加载；其余请求交回 WebView
 */
class WebViewCacheInterceptorGlobal private constructor(builder: Builder) : IWebViewRequestInterceptor {
    /**
     * Directory and size are fixed at construction; later Builder changes do not affect an
     * interceptor that already exists.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(builder.cacheDir, builder.cacheSize))
        .build()
    private var cacheEnabled = true

    class Builder(context: Context) {
        internal var cacheDir: File = File(context.cacheDir, CACHE_DEFAULT_FILE_NAME)
        /**
         * Default is 100 MiB: 100 × 1024 × 1024 = 104,857,600 bytes.
         */
        internal var cacheSize: Long = 100L * 1024 * 1024

        fun setCachePath(dir: File) = apply { cacheDir = dir }

        fun setCacheSize(size: Long) = apply { cacheSize = size }

        fun build() = WebViewCacheInterceptorGlobal(this)
    }

    override fun loadUrl(webView: WebView, url: String) {
        webView.loadUrl(url)
    }

    override fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // Non-GET requests, such as POST, are left to the WebView.
        if (request.method != "GET") {
            return null
        }
        return interceptRequest(request.url.toString(), request.requestHeaders)
    }

    override fun interceptRequest(url: String): WebResourceResponse? = interceptRequest(url, emptyMap())

    private fun interceptRequest(url: String, headers: Map<String, String>): WebResourceResponse? {
        val extension = MimeTypeMapUtils.getFileExtensionFromUrl(url)
        // Skips the request when caching is switched off, the URL is not http or https, the
        // extension is not cacheable, or the extension is HTML, so page.html always goes to the
        // WebView.
        if (!cacheEnabled || !URLUtil.isNetworkUrl(url) || !CacheExtensionConfig.canCache(extension)
            || CacheExtensionConfig.isHtml(extension)
        ) {
            return null
        }
        return try {
            val request = Request.Builder().url(url).also { b ->
                headers.forEach { (k, v) -> b.header(k, v) }
                // Set after the page's own headers are copied, so it replaces any header with the
                // same name that the page sent.
                b.header(CACHE_REQUEST_HEAD, CacheType.CACHE.name)
            }.build()
            // execute is synchronous, so the fetch blocks whichever thread called
            // interceptRequest.
            val response = client.newCall(request).execute()
            val body = response.body()
            // Failed or bodiless responses are closed here and null is returned, so the WebView
            // loads the URL itself.
            if (!response.isSuccessful || body == null) {
                response.close()
                null
            } else {
                // The body stream is handed to the WebView open for it to read; the charset is
                // always declared as UTF-8 whatever the server sent.
                WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", body.byteStream())
            }
        } catch (e: Exception) {
            // Any network or request-building failure falls back to the WebView's own loading.
            null
        }
    }

    override fun enableCache(enable: Boolean) {
        cacheEnabled = enable
    }
}
