/*
 * Provider hooks for web chrome client events (alerts, confirms, file chooser and permission
 * requests). Each method returns true to mark its event as intercepted.
 */
package com.quaralia.ejs.service

import android.net.Uri
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaralia.ejs.view.webview.IFileChooser
import com.quaralia.platform.service.providers.base.IProvider

/**
 * Each hook receives the platform object for its event. The web view and the permission request
 * may be null, and the file chooser hook also gets the app's IFileChooser.
 */
interface IEJSWebChromeClientServiceProvider : IProvider {
    /**
     * alert 拦截
     * @return 是否拦截
     */
    fun interceptJsAlert(request: JsResult): Boolean

    /**
     * confirm 拦截
     * @return 是否拦截
     */
    fun interceptJsConfirm(request: JsResult): Boolean

    /**
     * fileChooser 拦截
     * @return 是否拦截
     */
    fun interceptShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooseParams: WebChromeClient.FileChooserParams,
        fileChooser: IFileChooser,
    ): Boolean

    /**
     * 权限申请拦截
     * @return 是否拦截
     */
    fun interceptPermissionRequest(request: PermissionRequest?): Boolean
}
