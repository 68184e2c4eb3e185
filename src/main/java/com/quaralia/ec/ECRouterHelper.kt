package com.quaralia.ec

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.domain.ecDefaultStartEnterAnim
import com.quaralia.base.mvvm.domain.ecDefaultStartExitAnim
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import com.quaralia.ec.process.ECProcessManager
import com.quaralia.ec.socket.ECSocketManager
import com.quaralia.ec.ui.widget.dialog.factory.ECDialog
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.home.ECHomeAppletBean
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.log.LogCreator
import com.google.gson.Gson
import java.util.HashMap
import timber.log.Timber

/**
 * Fragment, Activity and ECWeexCardView owners yield an Activity for the launch. Service and View
 * owners only supply a Context for the debug dialog. Any other owner launches from the application
 * context.
 */
class ECRouterHelper(private val lifecycleOwner: LifecycleOwner) {
    /**
     * Name
     */
    private var name: String? = null

    /**
     * 业务主键
     */
    private var appId: String? = null
    /**
     * Sent to the page as the "applicationguid" extra.
     */
    private var h5appguid: String? = null
    /**
     * 额外参数
     */
    private var extraParams: HashMap<String, Any>? = null
    /**
     * 跳转原路径
     */
    private var pageUrl: String? = null
    /**
     * 离线加载
     */
    private var assetShortPath: String? = null

    /**
     * When non-empty, route() serialises it with Gson into "homeList" and sets "isECHome" to "1".
     */
    private var homeTabList: List<ECHomeAppletBean>? = null

    /**
     * May be null; route() then skips saving the main task id.
     */
    private val commonInfoProvider = ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)

    /**
     * DEFAULT sets both animations to -1 so no transition is applied. SLIDE_SLIP uses the
     * slide-in-from-right and slide-out-to-left pair. CUSTOM keeps the values from withCustomAnim.
     */
    enum class OpenStyle {
        DEFAULT, SLIDE_SLIP, CUSTOM
    }

    /**
     * Only when the "ec_alive_enable" resource is also "1" does route() look at separate-process
     * handling.
     */
    private var isAlive = true
    /**
     * With this default, withCustomAnim has no effect unless withOpenStyle(CUSTOM) is also called,
     * because route() resets both animations to -1.
     */
    private var openStyle = OpenStyle.DEFAULT

    private var enterAnim = ecDefaultStartEnterAnim

    private var exitAnim = ecDefaultStartExitAnim

    /**
     * When false, page URLs that ECHelper.isApplet rejects go to siftedListener and nothing is
     * launched.
     */
    private var forceLoad = true

    private var siftedListener: ((String) -> Unit)? = null

    /**
     * Copied into ECAppletStorageApi.templateFnMap under appId during route(); it is ignored when
     * appId is empty.
     */
    private var templateConverterHandler: ((String) -> String)? = null


    /**
     * Name
     */
    fun name(name: String?): ECRouterHelper {
        this.name = name
        return this
    }

    fun appId(appId: String?): ECRouterHelper {
        this.appId = appId
        return this
    }

    fun h5appguid(h5appguid: String?): ECRouterHelper {
        this.h5appguid = h5appguid
        return this
    }

    fun withExtraParams(params: HashMap<String, Any>?): ECRouterHelper {
        this.extraParams = params
        return this
    }

    fun pageUrl(pageUrl: String?): ECRouterHelper {
        this.pageUrl = pageUrl
        return this
    }

    /**
     * A non-empty asset path also makes isProcessOpen() return false.
     */
    fun fromAsset(path: String): ECRouterHelper {
        this.assetShortPath = path
        return this
    }

    fun withHomeTabList(tabList: List<ECHomeAppletBean>): ECRouterHelper {
        this.homeTabList = tabList
        return this
    }

    fun keepAlive(alive: Boolean): ECRouterHelper {
        this.isAlive = alive
        return this
    }

    /**
     * Used only with OpenStyle.CUSTOM, and only when both ids are above 0.
     */
    fun withCustomAnim(enterAnim: Int, exitAnim: Int): ECRouterHelper {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
        return this
    }

    fun withOpenStyle(style: OpenStyle): ECRouterHelper {
        this.openStyle = style
        return this
    }

    fun forceLoad(load: Boolean): ECRouterHelper {
        this.forceLoad = load
        return this
    }

    fun onSiftedListener(listener: (String) -> Unit): ECRouterHelper {
        siftedListener = listener

        return this
    }

    fun templateConvertHandler(handler: ((String) -> String)?): ECRouterHelper {
        templateConverterHandler = handler

        return this
    }

    fun route() {
        // At least one of pageUrl and appId is required; otherwise route() only logs.
        if (pageUrl.isNullOrEmpty() && appId.isNullOrEmpty()) {
            Timber.tag("EC_OpenApplet").v(LogCreator.create("缺少必要的小程序参数：pageUrl 或者 appId"))
            return
        }

        pageUrl?.replace("\uFEFF", "")?.let {
            if (it.startsWith("ecli://")) {
                val context = lifecycleOwner.let {
                    when (it) {
                        is Fragment -> it.context
                        is Activity -> it
                        is Service -> it
                        is View -> it.context
                        else -> null
                    }
                }
                val suffix = pageUrl?.substringAfterLast("?ideid=") ?: ""

                Timber.tag("EC_Socket").v(LogCreator.create("suffix: $suffix"))

                // Whether or not the dialog appears, this branch returns without launching any
                // page.
                if (null != context && suffix.isNotEmpty()) {
                    ECDialog(context)
                        .title(context.getString(R.string.ec_debug_mode))
                        .content(context.getString(R.string.ec_debug_mode_desc_prefix) + suffix + context.getString(R.string.ec_debug_mode_desc_suffix))
                        .left(context.getString(R.string.ec_confirm)) {
                            // Confirm passes the full URL to the socket manager; cancel only
                            // dismisses the dialog.
                            ECSocketManager.tryConnect(pageUrl)
                        }
                        .right(context.getString(R.string.ec_cancel)) {
                            it.dismiss()
                        }
                        .show()
                }

                return
            }
        }

        if (!forceLoad && !pageUrl.isNullOrEmpty() && !ECHelper.isApplet(pageUrl)) {
            siftedListener?.invoke(pageUrl!!)
            return
        }

        // Registered before the activity starts, so the handler is already in the map by the time
        // the page opens.
        if (null != templateConverterHandler && !appId.isNullOrEmpty()) {
            ECAppletStorageApi.Companion.templateFnMap[appId!!] = templateConverterHandler!!
        }

        val activity = lifecycleOwner.let {
            when (it) {
                is Activity -> it
                is Fragment -> it.activity
                is ECWeexCardView -> (it.context as? Activity)
                else -> null
            }
        }
        // Without an Activity, the intent starts from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below.
        val context: Context = activity ?: EpointUtil.getApplication()
        val intent = Intent(context, ECWebActivity::class.java).apply {
            if (!pageUrl.isNullOrEmpty()) {
                putExtra("pageUrl", pageUrl)
            }
            if (!appId.isNullOrEmpty()) {
                putExtra("appId", appId)
            }
            if (!h5appguid.isNullOrEmpty()) {
                putExtra("applicationguid", h5appguid)
            }
            // Only Number, String and Boolean values become extras; values of other types are
            // dropped.
            extraParams?.let {
                if (it.isNotEmpty()) {
                    for (key in it.keys) {
                        when (val value = extraParams?.get(key)) {
                            is Number -> {
                                putExtra(key, value)
                            }
                            is String -> {
                                putExtra(key, value)
                            }
                            is Boolean -> {
                                putExtra(key, value)
                            }
                        }
                    }
                }
            }
            if (!assetShortPath.isNullOrEmpty()) {
                putExtra("assetPath", assetShortPath)
            }
            if (!homeTabList.isNullOrEmpty()) {
                putExtra("isECHome", "1")
                putExtra("homeList", Gson().toJson(homeTabList))
            }
            // Android requires NEW_TASK when a non-Activity context starts an activity.
            if (null == activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        if (EpointUtil.getApplication().getString(R.string.ec_alive_enable) == "1" && isAlive) {
            // A URL with no appId that isApplet rejects opens normally, with no process handling.
            if (appId.isNullOrEmpty() && !ECHelper.isApplet(pageUrl)) {
                context.startActivity(intent)
            } else {
                if (appId.isNullOrEmpty()) {
                    val newUri = Uri.parse(pageUrl)
                    if (newUri.scheme == "h5") {
                        val host = newUri.host
                        if (!host.isNullOrEmpty()) {
                            // A Weex applet keeps its ".weex": its page and ECLauncher tell Weex applets by it.
                            appId = if (host.endsWith(".weex")) host else host.substringBeforeLast(".")
                            if (!appId.isNullOrEmpty()) {
                                intent.putExtra("appId", appId)
                            }
                        }
                    }
                }
                // A false result, or a null second value below, falls back to the ECWebActivity
                // intent.
                if (isProcessOpen()) {
                    // The result's second value is an activity class. When the third value is
                    // true, a task whose base component has that class name is moved to the front
                    // instead.
                    val result = ECProcessManager.dispatchAlivePath(appId!!)

                    // Saved only when the provider exists and reports a positive id.
                    commonInfoProvider?.getTaskId()?.takeIf { it > 0 }?.let {
                        LocalKVUtil.setConfigValue("ec_main_taskId", it.toString())
                    }

                    // If no task matches, nothing is started and route() goes straight on to the
                    // animation step.
                    if (result.third) {
                        val manager = EpointUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val recentTasks = manager.appTasks
                        if (recentTasks != null) {
                            for (task in recentTasks) {
                                if (task?.taskInfo?.baseIntent?.component?.className == result.second?.name) {
                                    task?.moveToFront()
                                    return
                                }
                            }
                        }
                    } else if (null != result.second) {
                        // Starts the returned class with the same extras as the ECWebActivity
                        // intent, plus "createTime".
                        context.startActivity(
                            Intent(
                                context,
                                result.second as Class<*>
                            ).apply {
                                // NEW_DOCUMENT together with MULTIPLE_TASK gives each launch its
                                // own task, even for an identical intent.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                putExtra("createTime", System.currentTimeMillis())
                                if (!pageUrl.isNullOrEmpty()) {
                                    putExtra("pageUrl", pageUrl)
                                }
                                if (!appId.isNullOrEmpty()) {
                                    putExtra("appId", appId)
                                }
                                if (!h5appguid.isNullOrEmpty()) {
                                    putExtra("applicationguid", h5appguid)
                                }

                                if (!assetShortPath.isNullOrEmpty()) {
                                    putExtra("assetPath", assetShortPath)
                                }

                                if (!homeTabList.isNullOrEmpty()) {
                                    putExtra("isECHome", "1")
                                    putExtra("homeList", Gson().toJson(homeTabList))
                                }

                                extraParams?.let {
                                    if (it.isNotEmpty()) {
                                        for (key in it.keys) {
                                            when (val value = extraParams?.get(key)) {
                                                is Number -> {
                                                    putExtra(key, value)
                                                }
                                                is String -> {
                                                    putExtra(key, value)
                                                }
                                                is Boolean -> {
                                                    putExtra(key, value)
                                                }
                                            }
                                        }
                                    }
                                }


                                if (null == activity) {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            }
                        )
                    } else {
                        context.startActivity(intent)
                    }
                } else {
                    context.startActivity(intent)
                }
            }
        } else {
            context.startActivity(intent)
        }

        // Runs after every branch that did not return early, including the one that started
        // nothing.
        when (openStyle) {
            OpenStyle.DEFAULT -> {
                enterAnim = -1
                exitAnim = -1
            }
            OpenStyle.SLIDE_SLIP -> {
                enterAnim = R.anim.base_slide_in_from_right
                exitAnim = R.anim.base_slide_out_to_left
            }
            OpenStyle.CUSTOM -> {
            }
        }

        // DEFAULT's -1 values, or a missing activity, skip the override; SLIDE_SLIP always passes.
        if (enterAnim > 0 && exitAnim > 0) {
            activity?.overridePendingTransition(
                enterAnim, exitAnim
            )
        }
    }

    private fun isProcessOpen(): Boolean {
        var pageIsError = true
        if (!pageUrl.isNullOrEmpty()) {
            val newUri = Uri.parse(pageUrl)
            pageIsError = newUri.path.isNullOrEmpty() && newUri.query.isNullOrEmpty()
            // The internal ecdebug page counts as having content even when its path is empty.
            if (pageUrl!!.matches("h5://(.*?)ecdebug:inner\\?(.*?)".toRegex())) {
                pageIsError = false
            }
        }
        var result = false
        // An asset path, or an appId containing ".local", rules out a separate process.
        appId.let {
            result = pageIsError
            if (!assetShortPath.isNullOrEmpty()) {
                result = false
            } else {
                if (it?.contains(".local") == true) {
                    result = false
                }
            }
        }
        // weex 页面不走独立进程
        if (pageUrl?.startsWith("h5://") == true) {
            if (pageUrl?.contains("weex") == true) {
                result = false
            }
        }
        // Script pages, template URLs and weex appIds are kept out of a separate process, like
        // weex h5 URLs.
        if (pageUrl?.endsWith(".js") == true) {
            result = false
        }
        if (pageUrl?.contains(".js?") == true) {
            result = false
        }
        if (pageUrl?.contains("_wx_tpl") == true) {
            result = false
        }
        if (appId?.contains("weex") == true) {
            result = false
        }
        return result
    }

}
