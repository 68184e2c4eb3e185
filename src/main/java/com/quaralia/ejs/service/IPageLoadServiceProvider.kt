/*
 * Provider hooks used during page loading: whether a file chooser exists, and whether a received
 * load error is ignored.
 */
package com.quaralia.ejs.service

import android.webkit.WebView
import com.quaralia.ejs.view.IEJSFragment
import com.quaralia.ejs.view.webview.IFileChooser
import com.quaralia.platform.service.providers.base.IProvider

interface IPageLoadServiceProvider : IProvider {
    fun hasFileChooser(): Boolean

    /**
     * Builds a file chooser for the given fragment and may return null.
     */
    fun setFileChooser(fragment: IEJSFragment): IFileChooser?

    fun ignoreReceivedError(view: WebView,url: String, errorCode: Int, errorDescription: String): Boolean
}
