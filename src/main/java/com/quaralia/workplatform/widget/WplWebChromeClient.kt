/*
 * Opens the web page's file input picker for a WebView hosted in an ECWebFragment. The fragment's
 * activity is reached through a weak reference, and the request goes to a WplWebInputFileChooser
 * that is built once and kept for later requests.
 */
package com.quaralia.workplatform.widget

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaralia.ec.ui.widget.ECWebChromeClient
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workplatform.util.filechooser.WplWebInputFileChooser
import java.lang.ref.WeakReference

open class WplWebChromeClient(private val fragmentRef: WeakReference<ECWebFragment>) : ECWebChromeClient(fragmentRef) {

    private var fileChooser: WplWebInputFileChooser? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        val activity = fragmentRef.get()?.activity
        if (fileChooser == null) {
            // Stays null while the fragment or its activity is gone, so a later request tries
            // again.
            fileChooser = activity?.let { WplWebInputFileChooser(it) }
        }
        @Suppress("UNCHECKED_CAST")
        val callback = filePathCallback as ValueCallback<Array<Uri>?>?
        val chooser = fileChooser
        if (chooser == null) {
            // With no chooser, the request is answered with null right away, which cancels it
            // instead of leaving the page waiting.
            callback?.onReceiveValue(null)
        } else {
            chooser.showFileChooser(callback, fileChooserParams)
        }
        return true
    }
}
