/*
 * Routes push notifications to their targets. dealParams reads page URL, enter value and URL type
 * from intent extras, or else from the data URI's query. openPushMsg either opens them now, when
 * the main activity is alive, or stores them in the internal fields and launches the app; the
 * single-argument openPushMsg later consumes and clears them. After each routed push,
 * dealMessageState marks the message read through a plugin route when its URL carries
 * updatemode=server.
 */
package com.quaralia.workplatform.helper

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.util.Constants
import com.quaralia.app.v820.util.UrlParse
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.util.WplOpenUtil

/**
 * 通知推送通用处理
 */
object WplPushHelper {

    /**
     * Pending push target saved while the main activity was not alive; empty strings mean nothing
     * pending.
     */
    internal var pageUrl = ""
    internal var androidEnter = ""
    internal var urlType = ""

    fun dealParamsAndOpen(lifecycleOwner: LifecycleOwner, intent: Intent) {
        dealParams(intent) { pageUrl, androidEnter, urlType ->
            openPushMsg(lifecycleOwner, pageUrl, androidEnter, urlType)
        }
    }

    fun dealParams(intent: Intent, result: (pageUrl: String?, androidEnter: String?, urlType: String?) -> Unit) {
        var androidEnter: String?
        var pageUrl: String?
        var urlType: String?
        val uri: Uri? = intent.data
        val bundle = intent.extras
        // Extras take precedence, and only the page key is checked, so the enter and type values
        // may still be null.
        if (bundle != null && bundle.containsKey(Constants.PUSH_PAGE_PARAM)) {
            pageUrl = bundle.getString(Constants.PUSH_PAGE_PARAM)
            androidEnter = bundle.getString(Constants.PUSH_ENTER_URL)
            urlType = bundle.getString(Constants.PUSH_URL_TYPE)
        } else if (uri != null && uri.isHierarchical) {
            pageUrl = uri.getQueryParameter(Constants.PUSH_PAGE_PARAM)
            if (null == pageUrl) pageUrl = ""
            androidEnter = uri.getQueryParameter(Constants.PUSH_ENTER_URL)
            if (null == androidEnter) androidEnter = ""
            urlType = uri.getQueryParameter(Constants.PUSH_URL_TYPE)
            if (null == urlType) urlType = ""
        } else {
            // With neither source, all three are null.
            pageUrl = null
            androidEnter = null
            urlType = null
        }
        result(pageUrl, androidEnter, urlType)
    }


    fun openPushMsg(lifecycleOwner: LifecycleOwner) {
        // Opens the stored target once, then clears it so a later call does nothing.
        if (androidEnter.length > 0 || pageUrl.length > 0) {
            WplOpenUtil.openNotice(lifecycleOwner, pageUrl, androidEnter, urlType, null)
            pageUrl = ""
            androidEnter = ""
            urlType = ""
        }
    }



    //默认，无自定义参数，暂不考虑第四个参数传了params
    fun openPushMsg(
        lifecycleOwner: LifecycleOwner,
        url: String?,
        androidenter: String?,
        urltype: String?
    ) {
        // If the main activity is not alive, the target is stored and the app is launched; the
        // single-argument openPushMsg opens it later.
        if (EpointServiceLoader.get(ICommonInfoProvider::class.java).isMainActivityAlive) {
            WplOpenUtil.openNotice(lifecycleOwner, url, androidenter, urltype, null)
        } else {
            this.androidEnter = androidenter ?: ""
            this.pageUrl = url ?: ""
            this.urlType = urltype ?: ""
            RuntimeUtil.openApp(WplOpenUtil.getContext(lifecycleOwner))
        }
        // Runs in both branches, so the read status is updated even when opening is deferred.
        dealMessageState(url)
    }

    /**
     * 处理push消息。
     * 消息服务器模式下修改消息状态为已读
     */
    fun dealMessageState(url: String?) {
        if (!url.isNullOrEmpty()) {
            val bean = Epth5UriBean.parse(url)
            var params = if (bean != null) {
                val query = bean.query
                getUrlParams(query)
            } else {
                UrlParse.getUrlParams2(url)
            }
            // Falls back to the text after the first "?", or the whole URL when there is none. For
            // "a?b=1&updatemode=server" this gives "b=1&updatemode=server".
            if (params == null || !params.containsKey("updatemode")) {
                val query = url.substring(url.indexOf("?") + 1)
                params = getUrlParams(query)
            }
            val messageguid = if (params == null || !params.containsKey("messageguid")) "" else params["messageguid"].toString()
            val updateMode = if (params == null || !params.containsKey("updatemode")) "" else params["updatemode"].toString()
            // Only "server" mode sends the update; status "1" marks the message read.
            if (TextUtils.equals("server", updateMode)) {
                //消息服务器
                val paramMap = HashMap<String, String>(3).apply {
                    this["method"] = "setStatusByMessageguid"
                    this["messageguid"] = messageguid
                    this["status"] = "1"
                }
                PluginRouter.getInstance().route(
                    EpointUtil.getApplication(), "message.provider.serverOperation", paramMap, null
                )

            }
        }
    }

    //解析Url链接的参数显示成Map
    fun getUrlParams(param: String): Map<String, Any> {
        // Splits on "&" and then "="; a piece without exactly two parts, like "flag" or "a=1=2",
        // is skipped. Values are not URL-decoded, and a repeated key keeps its last value.
        val map: MutableMap<String, Any> = HashMap(0)
        val params = param.split("&").toTypedArray()
        for (s in params) {
            val p = s.split("=").toTypedArray()
            if (p.size == 2) {
                map[p[0]] = p[1]
            }
        }
        return map
    }
}
