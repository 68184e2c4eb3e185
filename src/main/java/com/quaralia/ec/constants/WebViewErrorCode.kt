package com.quaralia.ec.constants

import android.webkit.WebViewClient

/**
 * The load errors that an applet page shows as its error state instead of the blank page: the
 * WebView's own error codes, and the HTTP status 404.
 */
enum class WebViewErrorCode(val code: Int) {
    AUTHENTICATION(WebViewClient.ERROR_AUTHENTICATION),
    BAD_URL(WebViewClient.ERROR_BAD_URL),
    CONNECT(WebViewClient.ERROR_CONNECT),
    FAILED_SSL_HANDSHAKE(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE),
    FILE(WebViewClient.ERROR_FILE),
    FILE_NOT_FOUND(WebViewClient.ERROR_FILE_NOT_FOUND),
    HOST_LOOKUP(WebViewClient.ERROR_HOST_LOOKUP),
    IO(WebViewClient.ERROR_IO),
    PROXY_AUTHENTICATION(WebViewClient.ERROR_PROXY_AUTHENTICATION),
    REDIRECT_LOOP(WebViewClient.ERROR_REDIRECT_LOOP),
    TIMEOUT(WebViewClient.ERROR_TIMEOUT),
    TOO_MANY_REQUESTS(WebViewClient.ERROR_TOO_MANY_REQUESTS),
    UNKNOWN(WebViewClient.ERROR_UNKNOWN),
    UNSUPPORTED_AUTH_SCHEME(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME),
    UNSUPPORTED_SCHEME(WebViewClient.ERROR_UNSUPPORTED_SCHEME),
    HTTP_NOT_FOUND(404),
}
