/*
 * Turns WebView load error codes into user-facing messages taken from the app's string resources,
 * which are resolved through the application object returned by EpointUtil.
 * convertErrorDescription handles WebViewClient ERROR_ constants, and
 * convertWebHttpErrorDescription handles HTTP status codes. In both methods, any code without its
 * own case falls back to the unknown-error string, so a message is always returned.
 */
package com.quaralia.ec.util

import android.webkit.WebViewClient.ERROR_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_BAD_URL
import android.webkit.WebViewClient.ERROR_CONNECT
import android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
import android.webkit.WebViewClient.ERROR_FILE
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebViewClient.ERROR_IO
import android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION
import android.webkit.WebViewClient.ERROR_REDIRECT_LOOP
import android.webkit.WebViewClient.ERROR_TIMEOUT
import android.webkit.WebViewClient.ERROR_TOO_MANY_REQUESTS
import android.webkit.WebViewClient.ERROR_UNKNOWN
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME
import android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

object ECWebErrorConverter {
    /**
     * Expects one of the WebViewClient ERROR_ constants, as reported to onReceivedError. For
     * example, ERROR_TIMEOUT yields the ec_web_error_timeout text, while any value outside the
     * listed constants yields the unknown-error text.
     */
    fun convertErrorDescription(errorCode: Int): String {
        // The resource is looked up on each call, so the text follows the application's current
        // resource configuration.
        return EpointUtil.getApplication().getString(
                    when (errorCode) {
                        ERROR_AUTHENTICATION -> R.string.ec_web_error_authentication
                        ERROR_BAD_URL -> R.string.ec_web_error_bad_url
                        ERROR_CONNECT -> R.string.ec_web_error_connect
                        ERROR_FAILED_SSL_HANDSHAKE -> R.string.ec_web_error_failed_ssl_handshake
                        ERROR_FILE -> R.string.ec_web_error_file
                        ERROR_FILE_NOT_FOUND -> R.string.ec_web_error_file_not_found
                        ERROR_HOST_LOOKUP -> R.string.ec_web_error_host_lookup
                        ERROR_IO -> R.string.ec_web_error_io
                        ERROR_PROXY_AUTHENTICATION -> R.string.ec_web_error_proxy_authentication
                        ERROR_REDIRECT_LOOP -> R.string.ec_web_error_redirect_lookup
                        ERROR_TIMEOUT -> R.string.ec_web_error_timeout
                        ERROR_TOO_MANY_REQUESTS -> R.string.ec_web_error_too_many_requests
                        ERROR_UNKNOWN -> R.string.ec_web_error_unknown
                        ERROR_UNSUPPORTED_AUTH_SCHEME -> R.string.ec_web_error_unsupported_auth_scheme
                        ERROR_UNSUPPORTED_SCHEME -> R.string.ec_web_error_unsupported_auth_scheme
                        else -> R.string.ec_web_error_unknown
                    }
                )
    }

    /**
     * Takes an HTTP status code. Only 404 has dedicated text; for example, 403 or 500 both return
     * the unknown-error text.
     */
    fun convertWebHttpErrorDescription(errorCode: Int): String {
        return EpointUtil.getApplication().getString(
                    when (errorCode) {
                        404 -> R.string.ec_web_error_404
                        else -> R.string.ec_web_error_unknown
                    }
                )
    }
}
