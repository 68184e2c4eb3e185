/*
 * Supplies the WebView clients, custom WebSettings changes and a lifecycle observer used with an
 * ECWebFragment.
 */
package com.quaralia.ec.serviceprovider

import android.webkit.WebSettings
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.quaralia.ec.ui.widget.ECWebChromeClient
import com.quaralia.ec.ui.widget.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import java.lang.ref.WeakReference

/**
 * description ：如果是嵌在webfragment当中的服务curd
 */
interface IECWebFragmentServiceProvider : IECServiceProvider {

    /**
     * Both client factories receive the fragment only through a WeakReference. The chrome client
     * may be null, but the view client may not.
     */
    fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebViewClient

    fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebChromeClient?

    fun provideWebViewCustomSettings(settings: WebSettings)

    fun provideLifecycleEventObserver(lifecycleOwner: LifecycleOwner): LifecycleEventObserver
}
