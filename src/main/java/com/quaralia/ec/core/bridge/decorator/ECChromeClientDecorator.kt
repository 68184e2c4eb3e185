/*
 * Wraps a WebChromeClient: most callbacks go to outerClient when it is set, and to the
 * WebChromeClient defaults otherwise. Two callbacks differ. onJsAlert lets outerClient handle an
 * alert first and otherwise shows its own dialog. onJsPrompt answers prompts whose message starts
 * with EpointJSBridge through javascriptInterface before outerClient sees them.
 * javascriptInterface is assigned from outside the class and may be null, in which case bridge
 * prompts are confirmed with a null value.
 */
package com.quaralia.ec.core.bridge.decorator

import android.app.AlertDialog
import android.app.Application
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

import com.quaralia.ec.core.bridge.ECWebView

/**
 * alertBoxBlock decides when an alert's JsResult is confirmed. When true, confirmation waits for
 * the OK tap; when false, the result is confirmed at once, so the page keeps running while the
 * dialog is shown.
 */
class ECChromeClientDecorator(var outerClient: WebChromeClient? = null, private var alertBoxBlock: Boolean = true) :
    WebChromeClient() {

    /**
     * Receives bridge prompt messages; the value its call returns becomes the prompt's answer.
     */
    internal var javascriptInterface: ECWebView.InnerJavascriptInterface? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Void callbacks test outerClient explicitly, so the default implementation runs only when
        // there is no outer client.
        if (outerClient != null) {
            outerClient?.onProgressChanged(view, newProgress)
        } else super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (outerClient != null) {
            outerClient?.onReceivedTitle(view, title)
        } else super.onReceivedTitle(view, title)
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        if (outerClient != null) {
            outerClient?.onReceivedIcon(view, icon)
        } else super.onReceivedIcon(view, icon)
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        if (outerClient != null) {
            outerClient?.onReceivedTouchIconUrl(view, url, precomposed)
        } else super.onReceivedTouchIconUrl(view, url, precomposed)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (outerClient != null) {
            outerClient?.onShowCustomView(view, callback)
        } else super.onShowCustomView(view, callback)
    }

    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        if (outerClient != null) {
            outerClient?.onShowCustomView(view, requestedOrientation, callback)
        } else super.onShowCustomView(view, requestedOrientation, callback)
    }

    override fun onHideCustomView() {
        if (outerClient != null) {
            outerClient?.onHideCustomView()
        } else super.onHideCustomView()
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // For Boolean callbacks, the elvis operator falls back to the default only when
        // outerClient is null, because the outer client's own result is never null.
        return outerClient?.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            ?: super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    override fun onRequestFocus(view: WebView?) {
        if (outerClient != null) {
            outerClient?.onRequestFocus(view)
        } else super.onRequestFocus(view)
    }

    override fun onCloseWindow(window: WebView?) {
        if (outerClient != null) {
            outerClient?.onCloseWindow(window)
        } else super.onCloseWindow(window)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Only a true result from outerClient ends handling here. A false result, or having no
        // outer client, falls through to the built-in dialog.
        if (outerClient?.onJsAlert(view, url, message, result) == true) return true
        if (!alertBoxBlock && result != null) {
            result.confirm()
        }
        // A WebView whose base context is an Application has no activity to host a dialog, so no
        // dialog is shown in that case.
        val contextWrapper = view?.context as ContextWrapper?
        if (contextWrapper?.baseContext !is Application) {
            AlertDialog.Builder(view?.context).apply {
                setMessage(message)
                setCancelable(false)
                setPositiveButton(android.R.string.ok) { di, _ ->
                    di.dismiss()
                    // In blocking mode the script stays paused until this tap confirms the result.
                    if (alertBoxBlock && result != null) {
                        result.confirm()
                    }
                }
                create().show()
            }
        } else if (alertBoxBlock) {
            // With no dialog, cancelling keeps a blocking alert from leaving the script waiting.
            // In non-blocking mode the result was already confirmed above.
            result?.cancel()
        }
        // Returning true tells the WebView that the alert has been handled, so it shows no dialog
        // of its own.
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return outerClient?.onJsConfirm(view, url, message, result) ?: super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        //优先使用 ECBridge
        var callbackContent: String? = null
        // Bridge messages are answered here, and the prompt is confirmed with whatever call
        // returns.
        if (message != null && message.startsWith("EpointJSBridge")) {
            callbackContent = javascriptInterface?.call(message)
            result?.confirm(callbackContent)
        } else if (outerClient == null) {
            // A non-bridge prompt with no outer client is cancelled, so the script receives null.
            result?.cancel()
        }
        // outerClient still receives every prompt, including bridge prompts whose result is
        // already confirmed. Its return value is ignored.
        outerClient?.onJsPrompt(view, url, message, defaultValue, result)
        // The method always returns true, so the WebView never shows its own prompt dialog.
        return true
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return outerClient?.onJsBeforeUnload(view, url, message, result)
            ?: super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onExceededDatabaseQuota(
        url: String?, databaseIdentifier: String?, quota: Long,
        estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?
    ) {
        if (outerClient != null) {
            outerClient?.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
        } else super.onExceededDatabaseQuota(
            url, databaseIdentifier, quota, estimatedDatabaseSize,
            totalQuota, quotaUpdater
        )
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        if (outerClient != null) {
            outerClient?.onGeolocationPermissionsShowPrompt(origin, callback)
        } else super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        if (outerClient != null) {
            outerClient?.onGeolocationPermissionsHidePrompt()
        } else super.onGeolocationPermissionsHidePrompt()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (outerClient != null) {
            outerClient?.onPermissionRequest(request)
        } else super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        if (outerClient != null) {
            outerClient?.onPermissionRequestCanceled(request)
        } else super.onPermissionRequestCanceled(request)
    }

    override fun onJsTimeout(): Boolean {
        return outerClient?.onJsTimeout() ?: super.onJsTimeout()
    }

    @Deprecated("Deprecated in Java")
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        if (outerClient != null) {
            outerClient?.onConsoleMessage(message, lineNumber, sourceID)
        } else super.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return outerClient?.onConsoleMessage(consoleMessage) ?: super.onConsoleMessage(consoleMessage)
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // For these getters the fallback also applies when outerClient returns null, because they
        // return nullable values.
        return outerClient?.defaultVideoPoster ?: super.getDefaultVideoPoster()
    }

    override fun getVideoLoadingProgressView(): View? {
        return outerClient?.videoLoadingProgressView ?: super.getVideoLoadingProgressView()
    }

    @Deprecated("Deprecated in Java")
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        if (outerClient != null) {
            outerClient?.getVisitedHistory(callback)
        } else super.getVisitedHistory(callback)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        return outerClient?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            ?: super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
