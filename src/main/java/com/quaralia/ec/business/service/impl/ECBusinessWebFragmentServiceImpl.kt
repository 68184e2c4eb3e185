/*
 * Supplies the web fragment's client objects and lifecycle hook: a business WebViewClient, no
 * chrome client, and unchanged settings. Building the lifecycle observer for an ECWebFragment has
 * side effects. It appends a fixed tag to the WebView user agent, observes the applet config
 * forever, and may rewrite the page URL through the cookie helper. The returned observer removes
 * that config observer on ON_DESTROY and logs the name of every other event.
 */
package com.quaralia.ec.business.service.impl

import android.webkit.WebSettings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.business.util.ECBusinessCookieHelper
import com.quaralia.ec.business.view.ECBusinessWebViewClient
import com.quaralia.ec.core.launcher.domain.ECConfigBean
import com.quaralia.ec.serviceprovider.IECWebFragmentServiceProvider
import com.quaralia.ec.ui.widget.ECWebChromeClient
import com.quaralia.ec.ui.widget.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider

import java.lang.ref.WeakReference

import timber.log.Timber

open class ECBusinessWebFragmentServiceImpl : IECWebFragmentServiceProvider {
    override fun provideWebViewClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebViewClient {
        return ECBusinessWebViewClient(webFragmentRef)
    }

    override fun provideWebChromeClient(webFragmentRef: WeakReference<ECWebFragment>): ECWebChromeClient? {
        return null
    }

    override fun provideWebViewCustomSettings(settings: WebSettings) {
    }

    /**
     * Looked up once per instance. When this is null, the cookie condition below is false.
     */
    private val mCommonInfoProvider: ICommonInfoProvider? =
        EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)


    override fun provideLifecycleEventObserver(lifecycleOwner: LifecycleOwner): LifecycleEventObserver {

        //追加UA标识
        if(lifecycleOwner is ECWebFragment){
            lifecycleOwner.wvContainer.let {
                val defaultUA = it.settings.userAgentString

                // Appends to the current string, so running this again on the same fragment adds
                // the tag a second time.
                it.settings.userAgentString = "$defaultUA EpointEJS/M7_4.2.3"
            }
        }

        var configBeanObserver: Observer<ECConfigBean>? = null
        var viewStateObserver: Observer<ViewState>? = null


        if (lifecycleOwner is ECWebFragment) {




            configBeanObserver = Observer<ECConfigBean> {
                if (it.updateType == "nexttime") {
                    if (lifecycleOwner.pageUrl?.contains("istab") == true && lifecycleOwner.pageUrl?.startsWith("file://") != true) {
                        lifecycleOwner.viewModel.viewStateLiveData.value = ViewState.LOADING
                    }
                }
            }
            // observeForever ignores the lifecycle, so this observer stays attached until it is
            // removed on ON_DESTROY below.
            lifecycleOwner.viewModel.appletConfigLiveData.observeForever(configBeanObserver)


            // The cookie path runs only when the provider's authorize mode is "cookie", the page
            // URL is non-empty and this config value is non-empty. The helper's result then
            // replaces pageUrl.
            val urlRest = LocalKVUtil.getConfigValue("oauth-rest-path")
            //判断是否是cookie授权
            if ("cookie" == mCommonInfoProvider?.oauthMobileAuthorize && !lifecycleOwner.pageUrl.isNullOrEmpty() && urlRest.isNotEmpty()) {
                lifecycleOwner.pageUrl = ECBusinessCookieHelper.setCookies(lifecycleOwner.pageUrl)
            }
        }


        // Captures the observer instances created above, so the same objects can be removed on
        // destroy.
        return LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    if (lifecycleOwner is ECWebFragment) {
                        configBeanObserver?.let {
                            lifecycleOwner.viewModel.appletConfigLiveData.removeObserver(it)
                        }
                        viewStateObserver?.let {
                            lifecycleOwner.viewModel.viewStateLiveData.removeObserver(it)
                        }
                    }
                }
                else -> {
                    // Every event other than ON_DESTROY is only logged under the global tag.
                    Timber.tag(sGlobalTag).d(LogCreator.create(event.name))
                }
            }
        }


    }
}
