/*
 * Sends open requests from entrances, notices, QR scan results and other clients to applets, H5
 * pages, native routes or external apps. Most applet and H5 work is forwarded to
 * openAppletProvider, which is resolved once from EpointServiceLoader when the object is first
 * used. Native targets open through a PageRouter route, a class name loaded by reflection, or an
 * ACTION_VIEW intent. A scheme URL that carries a String appkey first passes a login filter and an
 * auth-code request, and the code is appended as a query parameter before the intent is fired.
 * LifecycleOwner arguments become a Context through getContext, which falls back to the
 * application context.
 */
package com.quaralia.workplatform.util

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.quaralia.app.R
import com.quaralia.app.bean.ApplicationBean
import com.quaralia.app.bean.Entrance
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.util.isNotNullOrEmpty
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.ECHelper
import com.quaralia.ejs.plugin.OpenNewPageAction
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.pagerouter.core.Postcard
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.delegators.IWplOpenAppletDelegator
import com.quaralia.workplatform.features.auth.bean.WplAuthResultBean
import com.quaralia.workplatform.helper.WplAuthHelper
import com.quaralia.workplatform.helper.WplNoticeHelper
import com.quaralia.workplatform.service.provider.IWplDelegatorServiceProvider
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.util.HashMap

/**
 * Kotlin object, so both service fields are created once on first access and shared by every
 * caller.
 */
object WplOpenUtil {

    /**
     * open路径任意地址的applet打开方式代理
     */
    val openAppletProvider: IWplOpenAppletDelegator =
        EpointServiceLoader.get(IWplDelegatorServiceProvider::class.java).providerAppletDelegator()
    /**
     * Read only by openScanResult, to check whether the rongy plugin is enabled.
     */
    private val sCommonInfoProvider: ICommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * Fragment creation is left to the provider; tabGuid defaults to an empty string when the
     * caller gives none.
     */
    fun getAppletFragment(pageUrl: String, tabGuid: String = ""): Fragment {
        return openAppletProvider.getAppletFragment(pageUrl, tabGuid)
    }

    fun getH5Fragment(pageUrl: String, applicationguid: String = ""): Fragment {
        return openAppletProvider.getH5Fragment(pageUrl, applicationguid)
    }

    fun openEntrance(lifecycleOwner: LifecycleOwner, entrance: Entrance) {
        openEntrance(lifecycleOwner, entrance, null)
    }

    /**
     * Takes the first entrance kind present, in the order H5, EPH5, Android; an entrance with none
     * of them opens nothing. Only the EPH5 branch gets extraMap; the H5 and Android branches pass
     * the bean's params instead when the entrance is an ApplicationBean, and null otherwise.
     */
    fun openEntrance(lifecycleOwner: LifecycleOwner, entrance: Entrance, extraMap: Map<String, Any>?) {
        when {
            entrance.hasH5Entrance() -> {
                val poststring = if (entrance is ApplicationBean) entrance.params else null
                // The let means that an entrance flagged as H5 but holding a null url opens
                // nothing and does not fall through to the later branches.
                entrance.h5Entrance?.let {
                    openH5Application(
                        lifecycleOwner,
                        it,
                        applicationGuid = entrance.guid,
                        poststring
                    )
                }
            }

            entrance.hasEPH5Entrance() -> {
                entrance.EPH5Entrance?.let {
                    openAppletProvider.openApplet(lifecycleOwner, it, extraMap)
                }
            }

            entrance.hasAndroidEntrance() -> {
                val poststring = if (entrance is ApplicationBean) entrance.params else null
                entrance.androidEntrance?.let {
                    // The context comes from the owner, so a detached Fragment falls back to the
                    // application context.
                    openAndroidPage(getContext(lifecycleOwner), it, poststring)
                }
            }
        }
    }

    /**
     * Before delegating to the three-argument openEntrance, registers three placeholder/value
     * pairs with the provider, keyed by the EPH5 url. For example, tabGuid "t1" is registered as
     * the pair ("{{tabguid}}", "t1"). Entrances without an EPH5 url skip registration and just
     * open.
     */
    fun openEntrance(
        lifecycleOwner: LifecycleOwner,
        entrance: Entrance,
        extraMap: Map<String, Any>?,
        tabGuid: String,
        portalGuid: String,
        portalCardGuid: String
    ) {
        if (entrance.hasEPH5Entrance()
            && entrance.EPH5Entrance.isNotNullOrEmpty()
        ) {
            val releases = ArrayList<Pair<String, String>>().apply {
                add(Pair("{{tabguid}}", tabGuid))
                add(Pair("{{portalguid}}", portalGuid))
                add(Pair("{{portalcardguid}}", portalCardGuid))
            }
            // The !! is backed by the isNotNullOrEmpty check in the condition above.
            openAppletProvider.registerTemplateParamsCallback(entrance.EPH5Entrance!!, releases)
        }

        openEntrance(lifecycleOwner, entrance, extraMap)
    }


    /**
     * 通告打开方式 优先级为: 1 小程序协议 2 Custom 3 android 4 url
     * @param androidEnter 打开原生页面的类名
     */
    fun openNotice(
        lifecycleOwner: LifecycleOwner,
        url: String?,
        androidEnter: String?,
        urltype: String?,
        params: JsonArray?
    ) {
        // Returns at once when neither a url nor a native class name is given.
        if (url.isNullOrEmpty() && androidEnter.isNullOrEmpty()) {
            return
        }

        // The url is stored on WplNoticeHelper before any dispatch, even when it is null or empty
        // and only androidEnter will be used.
        WplNoticeHelper.pageUrlTag = url
        // With a url present the order is: applet protocol, then urltype "custom", then
        // androidEnter, then a valid url. A url such as "abc" that is not an applet, with no
        // custom type, no androidEnter and no valid URL form, opens nothing.
        if (!url.isNullOrEmpty()) {
            if (ECHelper.isApplet(url)) {
                //epapp协议
                openAppletProvider.openApplet(lifecycleOwner, url)
            } else if (TextUtils.equals("custom", urltype)) {
                //custom urlType
                openAppletProvider.openApplet(lifecycleOwner, url)
            } else if (!androidEnter.isNullOrEmpty()) {
                //android
                try {
                    // The class is loaded by name; if it does not exist, the
                    // ClassNotFoundException is printed and nothing opens.
                    val c = Class.forName(androidEnter)
                    // The intent is built with the application context but started from the
                    // owner's context.
                    var it: Intent = Intent(EpointUtil.getApplication(), c)
                    // Marks the launch as coming from a notice, with the string value "1".
                    it.putExtra("noticeTag", "1")
                    // Each params element is read as an object with string "name" and "value"
                    // members, and each pair becomes a string extra. Gson's accessors throw for
                    // other shapes, and only ClassNotFoundException is caught here.
                    params?.forEach { data: JsonElement ->
                        data.asJsonObject.let { data ->
                            it.putExtra(
                                data["name"].asString,
                                data["value"].asString
                            )
                        }
                    }
                    getContext(lifecycleOwner).startActivity(it)
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            } else if (URLUtil.isValidUrl(url)) {
                //url
                openAppletProvider.openApplet(lifecycleOwner, url)
            }

        } else {
            //android
            try {
                // Reached only when url is null or empty, so the guard at the top ensures
                // androidEnter is non-empty and the !! holds.
                val c = Class.forName(androidEnter!!)
                var it: Intent = Intent(EpointUtil.getApplication(), c)
                it.putExtra("noticeTag", "1")
                params?.forEach { data: JsonElement ->
                    data.asJsonObject.let { data ->
                        it.putExtra(
                            data["name"].asString,
                            data["value"].asString
                        )
                    }
                }
                getContext(lifecycleOwner).startActivity(it)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * entranceType picks the target: "0" opens router as an H5 page, "1" and "2" as an applet, "3"
     * and "4" as a native PageRouter route. Any other value, including an empty string, does
     * nothing.
     */
    fun fromOtherClientOpen(
        lifecycleOwner: LifecycleOwner,
        router: String,
        entranceType: String

    ) {

        when (entranceType) {
            "0" -> {
                //从外部客户端进入 h5类型
                openH5Page(lifecycleOwner, router)
            }

            "1" -> {
                //从外部客户端进入
                openAppletProvider.openApplet(lifecycleOwner, router)

            }

            "2" -> {
                //从外部客户端进入 小程序类型
                openAppletProvider.openApplet(lifecycleOwner, router)
            }

            "3" -> {
                //从外部客户端进入 原生类型
                openAndroidPageRouter(getContext(lifecycleOwner), router)
            }

            "4" -> {
                //从外部客户端进入
                openAndroidPageRouter(getContext(lifecycleOwner), router)
            }
        }


    }

    /**
     * 处理二维码扫描结果
     * @param result 扫描结果
     */
    fun openScanResult(lifecycleOwner: LifecycleOwner, result: String) {
        // A blank scan result shows a recognition-error toast and opens nothing.
        if (result.isBlank()) {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_recognize_qrcode_error))
        } else {
            val uri = Uri.parse(result)
            // Only hierarchical applet URIs are checked for the debug-card case, because
            // getQueryParameter throws on opaque URIs.
            if (ECHelper.isApplet(result) && uri.isHierarchical) {
                uri.authority?.let {
                    //小程序协议且authority以.debug结尾
                    if (it.endsWith(".debug")) {
                        //debug 模式且为card时，直接以新页面打开
                        uri.getQueryParameter("type").let {
                            if (it == "card") {
                                var typeModel: MutableMap<String, String> = mutableMapOf()
                                typeModel.put("pageurl", result)
                                PluginRouter.getInstance().route(
                                    getContext(lifecycleOwner),
                                    "ejs.provider.openNewPage",
                                    typeModel,
                                    object : SimpleCallBack<JsonObject?> {
                                        override fun onFailure(
                                            errorCode: Int,
                                            errorMsg: String?,
                                            `object`: JsonObject?
                                        ) {
                                            // On failure the plugin's error message is shown; this
                                            // path has no fallback open.
                                            ToastUtil.toastShort(errorMsg)
                                        }

                                        override fun onResponse(result: JsonObject?) {
                                        }
                                    }
                                )
                                return
                            }
                        }
                    }
                }
            }
            //CCIM认证或启用了rongy插件时，优先交给IM插件处理扫码结果，失败时再按url打开
            if (IMAuthUtil.getInstance().isCCIMAuth()
                || sCommonInfoProvider.pluginEnable("rongy")
            ) {
                // The raw scan text goes to the plugin's goOtherClientLogin method. The plugin
                // name is the one IMAuthUtil reports; if that is null it is "rongy" when that
                // plugin is enabled, and null otherwise.
                val typeModel: MutableMap<String, String> = mutableMapOf()
                typeModel.put("method", "goOtherClientLogin")
                typeModel.put("qrcoderesult", result)
                //通过指定的IM插件处理其他端登录

                PluginRouter.getInstance().route(
                    getContext(lifecycleOwner),
                    IMAuthUtil.getInstance().getImPluginName()
                        ?: if (sCommonInfoProvider.pluginEnable(
                                "rongy"
                            )
                        ) "rongy" else null,
                    "provider",
                    "openNewPage", typeModel,
                    object : SimpleCallBack<JsonObject?> {
                        override fun onFailure(
                            errorCode: Int,
                            errorMsg: String?,
                            `object`: JsonObject?
                        ) {
                            // If the IM plugin fails, the scan text is opened as a url instead.
                            openAppletProvider.openUrl(lifecycleOwner, result)
                        }

                        override fun onResponse(result: JsonObject?) {
                        }
                    }
                )


            } else {
                // With neither CCIM auth nor the rongy plugin, the result is opened as a url
                // directly.
                openAppletProvider.openUrl(lifecycleOwner, result)
            }
        }
    }

    /**
     * 打开小程序
     */

    fun openInnerApplet(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        path: String? = null,
        uriExtraData: String? = null
    ) {
        // Forwarded unchanged; path and uriExtraData stay null unless given.
        openAppletProvider.openInnerApplet(lifecycleOwner, appId, path, uriExtraData)
    }

    /**
     * open路径任意地址 以h5形式打开
     */
    fun openUrl(lifecycleOwner: LifecycleOwner, url: String) {
        openAppletProvider.openUrl(lifecycleOwner, url)
    }

    /**
     * 打开H5应用
     *
     * @param extraMap 额外参数，可为null
     */
    fun openH5Application(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        applicationGuid: String?,
        extraMap: Map<String, Any>?
    ) {
        // A null applicationGuid becomes an empty string, because the provider takes a non-null
        // value.
        openAppletProvider.openH5Application(
            lifecycleOwner,
            pageUrl,
            extraMap,
            applicationGuid ?: ""
        )
    }

    /**
     * 打开H5，完整的可用于url
     */
    fun openH5Page(lifecycleOwner: LifecycleOwner, pageUrl: String) {
        // A plain open is a non-search open, so the provider receives an empty map rather than
        // null.
        openH5Page(lifecycleOwner, pageUrl, false)
    }

    /**
     * 打开H5，完整的可用于url
     */
    fun openH5Page(lifecycleOwner: LifecycleOwner, pageUrl: String, map: Map<String, String>?) {
        openAppletProvider.openH5Page(lifecycleOwner, pageUrl, map)
    }

    /**
     * 打开H5，完整的可用于url
     */
    fun openH5Page(lifecycleOwner: LifecycleOwner, pageUrl: String, isSearch: Boolean) {
        // A search page is marked by pagestyle "2"; otherwise the map is sent empty.
        val typeModel: MutableMap<String, String> = mutableMapOf()
        if (isSearch) {
            typeModel.put("pagestyle", "2")
        }
        openH5Page(lifecycleOwner, pageUrl, typeModel)

    }

    /**
     * 打开小程序
     */
    fun openApplet(lifecycleOwner: LifecycleOwner, url: String) {
        openAppletProvider.openApplet(lifecycleOwner, url)
    }

    /**
     * 打开小程序
     */
    fun openApplet(lifecycleOwner: LifecycleOwner, url: String, isCurrentTask: Boolean) {
        openAppletProvider.openApplet(lifecycleOwner, url, isCurrentTask)
    }

    /**
     * 打开小程序
     */
    fun openApplet(
        lifecycleOwner: LifecycleOwner,
        url: String,
        path: String,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        openAppletProvider.openApplet(lifecycleOwner, url, path, uriExtraData, isCurrentTask)
    }

    /**
     * 打开小程序
     */
    fun openAppletWithAppId(lifecycleOwner: LifecycleOwner, appId: String, isCurrentTask: Boolean) {
        openAppletProvider.openAppletWithAppId(lifecycleOwner, appId, isCurrentTask)
    }


    /**
     * 打开小程序
     */
    fun openAppletWithAppId(lifecycleOwner: LifecycleOwner, appId: String, path: String) {
        openAppletProvider.openApplet(lifecycleOwner, "h5://${appId}", path, "", false)
    }

    /**
     * 打开小程序
     */
    fun openAppletWithAppId(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        path: String,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        openAppletProvider.openApplet(
            lifecycleOwner,
            "h5://${appId}",
            path,
            uriExtraData,
            isCurrentTask
        )
    }



    /**
     * 打开小程序
     */
    fun openAppletWithAppId(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        uriExtraData: String,
        isCurrentTask: Boolean
    ) {
        openAppletProvider.openAppletWithAppId(lifecycleOwner, appId, uriExtraData, isCurrentTask)
    }


    /**
     * 访问原生
     */
    fun openAndroidPage(context: Context, router: String, extraMap: Map<String, Any>?) {

        // The plugin URI handler gets the first chance; when it returns true, the router counts as
        // handled and nothing else runs. extraMap is not passed to it.
        if (OpenNewPageAction.openPluginUri(
                context,
                router, null
            )
        ) return
        // Otherwise the form of router picks the path. A leading "/" is a PageRouter route, and
        // "://" marks an external scheme. Anything else is taken as an Activity class name and
        // started without extras.
        if (router.startsWith("/")) {
            //路由方式跳转
            openAndroidPageRouter(context, router, extraMap)
        } else if (router.contains("://")) {
            //其他端跳转
            openOtherClient(context, router, extraMap)
        } else {
            //按类名跳转
            try {
                val c = Class.forName(router)
                context.startActivity(Intent(context, c))
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }

    }

    fun openOtherClient(
        context: Context,
        schemeUrl: String,
        extraMap: Map<String, Any>?
    ) {
        // Only a String "appkey" counts as a client id; a missing key or a non-String value gives
        // an empty id.
        val clientId = if (extraMap?.containsKey("appkey") == true && extraMap?.get("appkey") is String) {
            extraMap?.get("appkey").toString()
        } else {
            ""
        }
        // With no client id, the scheme opens directly and any extras are appended as query
        // parameters.
        if (TextUtils.isEmpty(clientId)) {
            openSchemeUrl(schemeUrl, extraMap)
        } else {
            //需要登录认证，认证成功后拼接路由参数，再跳转
            val impl =
                EpointServiceLoader.get(IWplPageJumpServiceProvider::class.java)
            // The login filter runs against the process lifecycle, and a true result stops the
            // jump. After that an auth code is requested, opening the auth page if needed. The
            // scheme opens only from the success callback, with authcode merged in by
            // dealExtraMap.
            if (impl.loginFilter(ProcessLifecycleOwner.get())) {
                return
            }
            //获取授权码后再跳转
            getAuthCode(clientId, true) { authCode ->
                openSchemeUrl(schemeUrl, dealExtraMap(schemeUrl, authCode, extraMap))
            }
        }
    }

    /**
     * 处理路由参数
     */
    private fun postCardWithParams(postcard: Postcard, key: String, value: Any?): Postcard {
        // Each primitive and primitive-array type goes to its matching typed setter. Any other
        // Array is turned into strings element by element, with null elements left null, and sent
        // as a String array. Null values and other types, such as lists or maps, are dropped and
        // the postcard is returned unchanged.
        when (value) {
            is Int -> {
                return postcard.withInt(key, value)
            }
            is Byte -> {
                return postcard.withByte(key, value)
            }
            is Short -> {
                return postcard.withShort(key, value)
            }
            is Long -> {
                return postcard.withLong(key, value)
            }
            is Float -> {
                return postcard.withFloat(key, value)
            }
            is Double -> {
                return postcard.withDouble(key, value)
            }
            is Boolean -> {
                return postcard.withBoolean(key, value)
            }
            is String -> {
                return postcard.withString(key, value)
            }
            is Char -> {
                return postcard.withChar(key, value)
            }
            is IntArray -> {
                return postcard.withIntArray(key, value)
            }
            is ByteArray -> {
                return postcard.withByteArray(key, value)
            }
            is ShortArray -> {
                return postcard.withShortArray(key, value)
            }
            is LongArray -> {
                return postcard.withLongArray(key, value)
            }
            is FloatArray -> {
                return postcard.withFloatArray(key, value)
            }
            is DoubleArray -> {
                return postcard.withDoubleArray(key, value)
            }
            is BooleanArray -> {
                return postcard.withBooleanArray(key, value)
            }
            is CharArray -> {
                return postcard.withCharArray(key, value)
            }
            is Array<*> -> {
                return postcard.withStringArray(key, value.map { it?.toString() }.toTypedArray())
            }
            else -> return postcard
        }
    }

    /**
     * 跳转原生路由
     */
    fun openAndroidPageRouter(context: Context, router: String) {
        openAndroidPageRouter(context, router, null)
    }

    /**
     * 跳转原生路由
     */
    fun openAndroidPageRouter(context: Context, router: String, extraMap: Map<String, Any>?) {
        // Routes starting with "/fragment" are wrapped: the "/activity/proxyfragment" route is
        // built instead, and the original route is passed as the "fragmentRouter" string. For
        // example, "/fragment/news" builds the proxy route with fragmentRouter "/fragment/news".
        var postCard: Postcard = if (router.startsWith("/fragment")) {
            PageRouter.getsInstance().build("/activity/proxyfragment")
                .withString(
                    "fragmentRouter",
                    router
                )
        } else {
            PageRouter.getsInstance().build(router)
        }
        // postCardWithParams returns a postcard, so it is reassigned for each key; values of
        // unsupported types are skipped.
        extraMap?.keys?.forEach { key ->
            postCard = postCardWithParams(postCard, key, extraMap[key])
        }

        // withTarget supplies the context from which navigation starts.
        postCard.withTarget(context).navigation()
    }

    fun openSchemeUrl(schemeUrl: String, extraMap: Map<String, Any>?) {
        var finalSchemeUrl = schemeUrl.substringBefore("#")
        val fragment = schemeUrl.substring(finalSchemeUrl.length)
        if (extraMap != null) {
            if (!finalSchemeUrl.contains("?")) {
                finalSchemeUrl += "?"
            }
            extraMap.keys.forEach { key ->
                if (finalSchemeUrl.endsWith("?")) {
                    finalSchemeUrl += "${queryPart(key)}=${queryPart(extraMap[key])}"
                } else {
                    finalSchemeUrl += "&${queryPart(key)}=${queryPart(extraMap[key])}"
                }
            }
        }
        openSchemeUrl(finalSchemeUrl + fragment)
    }

    /**
     * Escapes only what would split the query or start a fragment (space, &, = and #), so values
     * that the caller already encoded, and all other text, are sent as before.
     */
    fun queryPart(part: Any?): String = "$part".replace(Regex("[ &=#]")) { Uri.encode(it.value) }

    fun openSchemeUrl(schemeUrl: String) {
        // With no context given, the shared overload adds NEW_TASK and starts from the application
        // context.
        openSchemeUrl(null, schemeUrl)
    }

    /**
     * 跳出去原生应用的统一实现
     *
     */
    fun openSchemeUrl(context: Context?, schemeUrl: String) {
        val it = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(schemeUrl)
        ).apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
            // context; here only the null and Application cases add it.
            if (context == null || context is Application) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        // Resolution is checked first, so when no installed app can handle the intent, an "app not
        // found" toast is shown instead of starting it.
        if (checkUrlScheme(it)) {
            (context ?: EpointUtil.getApplication()).startActivity(it)
        } else {
            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_warn_app_not_exist))
        }
    }

    /**
     * 获取LifecycleOwner的上下文
     */
    fun getContext(lifecycleOwner: LifecycleOwner): Context {
        // A Fragment gives its host context, or the application when it is detached. An Activity
        // or Service is itself the context, and a View gives its own context. Any other owner,
        // such as ProcessLifecycleOwner, gets the application.
        return when (lifecycleOwner) {
            is Fragment -> {
                lifecycleOwner.context ?: EpointUtil.getApplication()
            }
            is Activity -> {
                lifecycleOwner
            }
            is Service -> {
                lifecycleOwner
            }
            is View -> {
                lifecycleOwner.context
            }
            else -> {
                EpointUtil.getApplication()
            }
        }
    }

    /**
     * 检查设备上是否有应用可处理该Intent
     */
    private fun checkUrlScheme(intent: Intent): Boolean {
        val packageManager = EpointUtil.getApplication().packageManager
        // Flags 0 means no match filtering. On newer Android versions the result also depends on
        // the app's package visibility declarations.
        val resolveInfo = packageManager.queryIntentActivities(intent, 0)
        return resolveInfo.isNotEmpty()
    }

    /**
     * 处理跳转外应用自定义参数
     */
    internal fun dealExtraMap(
        schemeUrl: String,
        authCode: String,
        extraMap: Map<String, Any>?
    ): Map<String, Any> {
        // authcode is put first and putAll runs last, so an extraMap entry named "authcode"
        // replaces the fetched code.
        val dealExtraMap = HashMap<String, Any>()
        dealExtraMap["authcode"] = authCode
        // 自动登录跳转的地址需要传入userguid
        val path = Uri.parse(schemeUrl)
        if (path.path == "/action/autologin") {
            dealExtraMap["userguid"] = EpointServiceLoader.get(ICommonInfoProvider::class.java)
                .getUserInfo()["userguid"]
        }
        if (extraMap != null) {
            dealExtraMap.putAll(extraMap)
        }
        return dealExtraMap
    }

    /**
     * 获取授权码
     */
    internal fun getAuthCode(
        clientId: String,
        isNeedOpenAuthPage: Boolean,
        success: (String) -> Unit
    ) {
        // Code 1 passes authCode to success as a string. Code 400 opens the auth page only when
        // isNeedOpenAuthPage is true. Every other case shows errorMsg, or a default auth-error
        // text when errorMsg is null.
        WplAuthHelper.requestUserAuthCode(clientId) { authResultBean: WplAuthResultBean ->
            when {
                authResultBean.code == 1 -> {
                    success.invoke(authResultBean.authCode.toString())
                }
                // The auth page opens for the "userinfo" scope. A result of "1" retries once with
                // isNeedOpenAuthPage false, so a second 400 ends in the error toast instead of
                // reopening the page. Any other result shows the cancel toast and nothing opens.
                authResultBean.code == 400 && isNeedOpenAuthPage -> {
                    //没认证，打开认证页面
                    WplAuthHelper.openAppletAuthPage(
                        ProcessLifecycleOwner.get(),
                        clientId,
                        "userinfo"
                    ) { result ->
                        //如果认证结果是取消，不做跳转处理
                        if (result == "1") {
                            //认证完成，重新获取授权码
                            getAuthCode(clientId, false, success)
                        } else {
                            ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.wpl_warn_auth_cancle))
                        }
                    }
                }
                else -> {
                    //Api请求出错，直接提示错误信息
                    ToastUtil.toastShort(
                        authResultBean.errorMsg
                            ?: EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                    )
                }
            }
        }
    }
}
