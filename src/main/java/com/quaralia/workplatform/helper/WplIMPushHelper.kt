/*
 * Turns IM push messages into page jumps through the IM plugin reached by PluginRouter.
 * dealPushMsg asks the plugin for a route path and either hands it to a callback or keeps it in
 * routerPath; openPushMsg with a path opens it at once if the main activity is alive, else stores
 * it and launches the app. The one-argument openPushMsg later consumes the stored path, so it only
 * acts after one of these has filled it.
 */
package com.quaralia.workplatform.helper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.util.IMAuthUtil
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.util.WplLifecycleUtil
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

import java.util.HashMap

/**
 * desc   :IM推送消息
 */
object WplIMPushHelper {
    /**
     * Pending route shared by the methods here; an empty value means nothing is waiting.
     */
    internal var routerPath = ""

    /**
     * 处理推送消息，获取跳转路由
     */
    fun dealPushMsg(lifecycleOwner: LifecycleOwner, result: ((String) -> Unit)? = null) {
        // Without IM auth the plugin is not called and a given callback receives an empty string
        // at once.
        if (IMAuthUtil.getInstance().isCCIMAuth) {
            val params = HashMap<String, String>(1)
            params["method"] = "dealPushParams"
            PluginRouter.getInstance().route(
                WplLifecycleUtil.getContext(lifecycleOwner),
                IMAuthUtil.getInstance().imPluginName, "provider", "localOperation", params,
                object : SimpleCallBack<JsonObject?> {
                    override fun onResponse(data: JsonObject?) {
                        val routerpath = data?.get("routerpath")?.asString ?: ""
                        // With a callback the path, possibly empty, goes only to the callback;
                        // without one it overwrites routerPath.
                        result?.apply {
                            this.invoke(routerpath)
                        } ?: let {
                            this@WplIMPushHelper.routerPath = routerpath
                        }
                    }

                    // On failure only the callback hears of it; routerPath stays unchanged.
                    override fun onFailure(errorCode: Int, errorText: String?, data: JsonObject?) {
                        result?.apply {
                            this.invoke("")
                        }
                    }
                })
        } else {
            result?.apply {
                this.invoke("")
            }
        }
    }

    /**
     * 打开跳转路由信息
     */
    fun openPushMsg(lifecycleOwner: LifecycleOwner): Boolean {
        if (routerPath.isNotBlank() && IMAuthUtil.getInstance().isCCIMAuth) {
            openRouter(lifecycleOwner, routerPath)
            // Clearing after opening makes the route open once; a second call returns false.
            routerPath = ""
            return true
        }
        return false
    }

    /**
     * 接收并跳转路由信息
     */
    fun openPushMsg(lifecycleOwner: LifecycleOwner, path: String) {
        // Unlike the one-argument overload, this does not check IM auth before opening or storing.
        if (EpointServiceLoader.get(ICommonInfoProvider::class.java).isMainActivityAlive) {
            openRouter(lifecycleOwner, path)
        } else {
            routerPath = path
            RuntimeUtil.openApp(WplOpenUtil.getContext(lifecycleOwner))
        }
    }

    private fun openRouter(lifecycleOwner: LifecycleOwner, path: String) {
        val params = HashMap<String, String>(1)
        params["method"] = "goPushRouter"
        params["routerpath"] = path
        //跳转至路由页面
        PluginRouter.getInstance().route(
            WplLifecycleUtil.getContext(lifecycleOwner), IMAuthUtil.getInstance().imPluginName,
            "provider", "openNewPage", params, null
        )
    }
}
