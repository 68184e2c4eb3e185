/*
 * A WebViewClient that adds cookies to URLs under the configured OAuth authorize endpoint. In
 * cookie authorization mode it also starts a token refresh, which reloads the page with cookies
 * when it succeeds. The endpoint base is built once from config: a trailing "rest" or "rest/" is
 * removed and a trailing slash is added. The last authorize URL seen is kept for that reload. The
 * request-based override hands URLs with non-web schemes to an outside activity.
 */
package com.quaralia.ec.business.view

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.ec.business.util.ECBusinessCookieHelper
import com.quaralia.ec.ui.widget.ECWebViewClient
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * 对WebViewClient进行自定义处理事件 --- 加强版本
 */
open class ECBusinessWebViewClient(private val fragmentRef: WeakReference<ECWebFragment>) : ECWebViewClient(fragmentRef) {

    /**
     * Loaded on first use and may be null, in which case the cookie-mode check below is false.
     */
    private val commonInfoProvider by lazy {
        EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)
    }

    private val oauthRestUrl by lazy {
        var url = LocalKVUtil.getConfigValue("oauth-rest-url")
        if (url.endsWith("rest/")) {
            url = url.removeSuffix("rest/")
        } else if (url.endsWith("rest")) {
            url = url.removeSuffix("rest")
        }
        url + if (url.endsWith("/")) "" else "/"
    }
    /**
     * Empty until an authorize URL passes through below; the refresh callback reloads this value
     * when it is set.
     */
    private var oauthWebUrl = ""

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        var targetUrl = url

        val result = runCatching {

            // In cookie mode, an authorize URL starts a refresh through the router; the callback
            // decides what to reload.
            if (commonInfoProvider?.oauthMobileAuthorize == "cookie") {
                // cookie登录模式
                if (oauthRestUrl != "" && targetUrl?.startsWith("${oauthRestUrl}rest/oauth2/authorize") == true) {
                    Timber.tag(sGlobalTag).e(LogCreator.create("cookie过期需要刷新"))
                    // 授权接口
                    PluginRouter.getInstance().route(
                        EpointUtil.getApplication(),
                        "sso.provider.serverOperation",
                        hashMapOf("method" to "refreshToken", "isautologout" to "0", "isforce" to "1"),
                        object : SimpleCallBack<JsonObject> {
                            override fun onResponse(obj: JsonObject?) {
                                // If no authorize URL has been recorded yet, the WebView's current
                                // URL is reloaded with cookies; otherwise the recorded one is.
                                if (oauthWebUrl.isEmpty()) {
                                    view?.loadUrl(StringUtil.encode(ECBusinessCookieHelper.setCookies(view.url)))
                                } else {
                                    view?.loadUrl(StringUtil.encode(ECBusinessCookieHelper.setCookies(oauthWebUrl)))
                                }
                            }

                            override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                                // The fragment is held weakly, so once it is gone the error is
                                // dropped.
                                fragmentRef.get()?.viewModel?.errorLiveData?.postValue(Exception(errorText ?: ""))
                            }
                        }
                    )
                }
            }
        }

        // If anything in the block throws, the URL goes to the base class unchanged.
        result.onFailure { return super.shouldOverrideUrlLoading(view, targetUrl) }

        // url设置cookie
        if (oauthRestUrl != "" && targetUrl!!.startsWith("${oauthRestUrl}rest/oauth2/authorize")) {
            Timber.tag(sGlobalTag).e(LogCreator.create("设置cookie"))
            oauthWebUrl = targetUrl
            targetUrl = ECBusinessCookieHelper.setCookies(targetUrl)
        }

        return super.shouldOverrideUrlLoading(view, targetUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val scheme = request?.url?.scheme
        // Schemes such as "tel" or "mailto" pass this test; http, https, file, native and missing
        // schemes go to the base class.
        if (!scheme.isNullOrEmpty() && !scheme.startsWith("http") && !scheme.startsWith("https") && !scheme.startsWith(
                "file"
            ) && !scheme.startsWith("native")
        ) {
            try {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(request!!.url.toString()))
                // The activity is started from the application context, which needs a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(EpointUtil.getApplication(), intent, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
