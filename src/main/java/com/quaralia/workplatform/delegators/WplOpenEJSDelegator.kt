package com.quaralia.workplatform.delegators

import android.app.Activity
import android.app.Service
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ejs.api.StorageApi
import com.quaralia.ejs.bean.EJSBean
import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.ejs.epth5.view.Epth5OfflineEjsFragment
import com.quaralia.ejs.h5applets.common.AppletsFloatWindowManger
import com.quaralia.ejs.h5applets.common.Epth5Launcher
import com.quaralia.ejs.view.EJSFragment
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

class WplOpenEJSDelegator : IWplOpenAppletDelegator {

    override fun initFloating(activity: AppCompatActivity) {
        AppletsFloatWindowManger.readSaveBeans()
        AppletsFloatWindowManger.show()
    }

    override fun createECAliveGroupService() {
        // 目前无逻辑
    }

    override fun openAppletIntention(lifecycleOwner: LifecycleOwner) {
        var intention = LocalKVUtil.getConfigValue("epth5_intention")
        if (intention.isEmpty()) {
            return
        }

        var pageUrl = "h5://$intention"
        // The value is cleared before opening, so a later call does not open the same applet
        // again.
        LocalKVUtil.setConfigValue("epth5_intention", "")
        WplOpenUtil.openUrl(lifecycleOwner, pageUrl)
    }

    override fun getAppletFragment(pageUrl: String, tabGuid: String): Fragment {
        val ejsBean = EJSBean(pageUrl).also {
            // Each value passed through the bean's template function has "{{tabguid}}" replaced by
            // this fragment's tabGuid.
            registerBeanTemplateParamsCallback(it, tabGuid)
            it.pageStyle = -1
        }
        return Epth5OfflineEjsFragment.newInstance(ejsBean)
    }

    override fun getH5Fragment(pageUrl: String, applicationguid: String): Fragment {
        val bean = EJSBean(pageUrl).also { it.h5appguid = applicationguid }
        return EJSFragment.newInstance(bean, true)
    }

    override fun registerTemplateParamsCallback(
        entranceUrl: String,
        params: List<Pair<String, String>>
    ) {
        // appid is null when entranceUrl does not parse, and then no callback is registered.
        var appid = Epth5UriBean.parse(entranceUrl)?.appid
        val callback = StorageApi.Epth5PlatformParamTemplateFun {
            var orginUrl = it
            if (orginUrl.isNotEmpty()) {
                // Pairs are applied in list order, and each one replaces every occurrence of its
                // first text with its second. A later pair can therefore rewrite text that an
                // earlier pair produced. For example, "a={{x}}" with ("{{x}}", "1") becomes "a=1".
                // An empty url is returned unchanged.
                for (pair in params){
                    if (orginUrl.contains(pair.first)){
                        orginUrl = orginUrl.replace(pair.first, pair.second)
                    }
                }

            }
            orginUrl
        }
        appid?.let {
            StorageApi.registerEpth5PlatformParamTemplateFun(it, callback)
        }
    }

    override fun openInnerApplet(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        path: String?,
        uriExtraData: String?
    ) {
        if (path != null) {
            openApplet(lifecycleOwner, "h5://$appId", path, uriExtraData ?: "", true)
        } else {
            if (uriExtraData != null) {
                openAppletWithAppId(lifecycleOwner, appId, uriExtraData, true)
            } else {
                openAppletWithAppId(lifecycleOwner, appId, true)

            }
        }
    }

    override fun openUrl(lifecycleOwner: LifecycleOwner, url: String) {
        // A url that parses opens as an applet outside the current task. Any other url opens as an
        // H5 page with no extras.
        val parse = Epth5UriBean.parse(url)
        if (parse != null) {
            Epth5Launcher.openAppletsByUri(getContext(lifecycleOwner), url, false, null, null, null, null)
        } else {
            openH5Page(lifecycleOwner, url, null)
        }
    }

    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String) {
        openApplet(lifecycleOwner, url, false)
    }

    override fun openApplet(
        lifecycleOwner: LifecycleOwner,
        url: String,
        path: String,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        val parse = Epth5UriBean.parse(url)
        // A url that does not parse is ignored with no feedback.
        if (parse != null) {
            Epth5Launcher.openApplets(
                getContext(lifecycleOwner),
                url,
                isCurrentTask,
                path,
                uriExtraData
            )
        }
    }

    override fun openApplet(lifecycleOwner: LifecycleOwner, url: String, isCurrentTask: Boolean) {
        val parse = Epth5UriBean.parse(url)
        if (parse != null) {
            Epth5Launcher.openAppletsByUri(getContext(lifecycleOwner), url, isCurrentTask, null, null, null, null)
        }
    }

    override fun openAppCenterDetail(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        // The detail and list entries open the same app-center applet. They differ only in the
        // path resource.
        val appId =
            "h5://" + EpointUtil.getApplication().getString(R.string.mini_appcenter)
        val path = EpointUtil.getApplication().getString(R.string.mini_appcenter_detail)
        openApplet(lifecycleOwner, appId, path, uriExtraData, isCurrentTask)
    }

    override fun openAppCenterList(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        val appId =
            "h5://" + EpointUtil.getApplication().getString(R.string.mini_appcenter)
        val path = EpointUtil.getApplication().getString(R.string.mini_appcenter_list)
        openApplet(lifecycleOwner, appId, path, uriExtraData, isCurrentTask)
    }

    override fun openAppletWithAppId(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        isCurrentTask: Boolean
    ) {
        // The applet opens with an empty path and empty extra data.
        Epth5Launcher.openApplets(getContext(lifecycleOwner), appId, isCurrentTask, "", "")
    }

    override fun openAppletWithAppId(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        Epth5Launcher.openApplets(getContext(lifecycleOwner), appId, isCurrentTask, "", uriExtraData)
    }

    override fun openApplet(
        lifecycleOwner: LifecycleOwner,
        url: String,
        extraMap: Map<String, Any>?
    ) {
        val parse = Epth5UriBean.parse(url)
        // The map is copied into a HashMap and stored under "extraParams". A null map gives a null
        // bundle.
        val bundle = extraMap?.let {
            Bundle().apply {
                putSerializable("extraParams", HashMap(it))
            }
        }
        if (parse != null) {
            Epth5Launcher.openAppletsByUri(
                getContext(lifecycleOwner),
                url,
                false,
                null,
                null,
                bundle,
                null
            )
        }
    }


    override fun openH5Application(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        extraMap: Map<String, Any>?,
        applicationGuid: String,
    ) {

        // Entries are appended as a query string in the map's iteration order, and nothing is
        // encoded. For example, "p.html" with {a=1, b=2} becomes "p.html?a=1&b=2", and
        // "p.html?x=0" with {a=1} becomes "p.html?x=0&a=1". An empty map on a url without "?"
        // leaves a trailing "?".
        var url = pageUrl
        extraMap?.let { map ->
            var tempurl = url
            if (!tempurl.contains("?")) {
                tempurl += "?"
            }
            for (key in map.keys) {
                tempurl = if (tempurl.endsWith("?")) {
                    "$tempurl$key=${map[key]}"
                } else {
                    "$tempurl&$key=${map[key]}"
                }
            }
            url = tempurl
        }

        val extras = HashMap<String, String>()
        // The application guid reaches the route as an extra parameter beside pageurl.
        extras["applicationguid"] = applicationGuid
        openH5Page(lifecycleOwner, url, extras)
    }

    override fun openH5Page(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        map: Map<String, String>?,
    ) {
        // 打开EJS模块链接，使用路由调用
        val paramsMap = HashMap<String, String>()
        // pageurl is set before putAll, so a "pageurl" key in map overrides pageUrl.
        paramsMap["pageurl"] = pageUrl
        map?.let { paramsMap.putAll(it) }
        PluginRouter.getInstance()
            .route(
                getContext(lifecycleOwner),
                "ejs.provider.openNewPage",
                paramsMap,
                object : SimpleCallBack<JsonObject> {
                    // On failure the router's error text is shown as a short toast. A successful
                    // response is ignored.
                    override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                        ToastUtil.toastShort(errorText)
                    }

                    override fun onResponse(obj: JsonObject?) {
                    }

                },
            )
    }

    private fun registerBeanTemplateParamsCallback(bean: EJSBean, tabguid: String) {
        // Only the exact token "{{tabguid}}" is replaced, at every occurrence. Any other value
        // passes through unchanged.
        bean.registerTemplateParamsFunc { value ->
            if (value.contains("{{tabguid}}")) {
                value.replace("{{tabguid}}", tabguid)
            } else {
                value
            }
        }
    }


    /**
     * A detached fragment, or an owner of any type not listed, falls back to the application
     * context.
     */
    private fun getContext(lifecycleOwner: LifecycleOwner): Context {
        return when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context ?: EpointUtil.getApplication()
            is Activity -> lifecycleOwner
            is Service -> lifecycleOwner
            is View -> lifecycleOwner.context
            else -> EpointUtil.getApplication()
        }
    }
}
