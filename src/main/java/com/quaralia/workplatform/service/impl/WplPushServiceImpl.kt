/*
 * Bridges the platform to the epointpush plugin through PluginRouter and forwards incoming push
 * payloads to helper classes. Registration runs only for a logged-in user with the plugin enabled,
 * optionally after a one-minute delay bound to a lifecycle. Unregistration reports its outcome to
 * a callback as an integer code. Incoming push data goes to the IM helper first and falls back to
 * WplPushHelper.
 */
package com.quaralia.workplatform.service.impl

import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.workplatform.helper.WplIMPushHelper
import com.quaralia.workplatform.helper.WplNoticeHelper
import com.quaralia.workplatform.helper.WplPushHelper
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider
import com.google.gson.JsonObject
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

class WplPushServiceImpl : IWplPushServiceProvider {
    /**
     * Looked up once; the login and plugin-enabled checks read it on every call.
     */
    private val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    override fun registerPush(lifecycleOwner: LifecycleOwner, isDelay: Boolean) {
        if (commonInfo.isLogin() && commonInfo.pluginEnable("epointpush")) {
            if (isDelay) {
                // AutoDispose ties the one-minute timer to lifecycleOwner, so a lifecycle that
                // ends within the minute drops the registration. The callback runs on the main
                // thread.
                Observable.just(1)
                    .delay(1, TimeUnit.MINUTES)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                lifecycleOwner
                            )
                        )
                    )
                    .subscribe {
                        registerPush()
                    }
            } else {
                registerPush()
            }
        }
    }

    override fun unRegisterPush(callBack: (resultCode: Int) -> Unit) {
        // Delegates with isSqueezed false, so no issqueezed entry is sent.
        unRegisterPush(false, callBack)
    }

    override fun unRegisterPush(isSqueezed: Boolean, callBack: (resultCode: Int) -> Unit) {
        if (commonInfo.pluginEnable("epointpush")) {
            val param = HashMap<String, String>()
            param["method"] = "unRegisterPush"
            if (isSqueezed) {
                // Set only when true; otherwise the key is absent rather than "0".
                param["issqueezed"] = "1"
            }
            // Result codes: 1 when the route responds, 0 on a routed failure, and -1 below when
            // the plugin is disabled and nothing is routed.
            PluginRouter.getInstance().route(
                EpointUtil.getApplication(),
                "epointpush.provider.operation",
                param,
                object : SimpleCallBack<JsonObject?> {
                    override fun onResponse(obj: JsonObject?) {
                        callBack.invoke(1)
                    }

                    override fun onFailure(code: Int, errorText: String?, data: JsonObject?) {
                        callBack.invoke(0)
                    }
                })
        } else {
            callBack.invoke(-1)
        }
    }

    override fun dealTransparentMsg(pushMsg: String?) {
        // Null or empty payloads are dropped before reaching WplNoticeHelper.
        if (pushMsg.isNullOrEmpty()) return
        WplNoticeHelper.dealPushNotice(pushMsg)
    }

    override fun dealPushMsg(lifecycleOwner: LifecycleOwner, intent: Intent) {
        // A blank value from the IM helper falls back to parsing and opening the intent's own
        // params. A non-blank value is opened by WplIMPushHelper.
        WplIMPushHelper.dealPushMsg(lifecycleOwner) {
            if (it.isBlank()) {
                WplPushHelper.dealParamsAndOpen(lifecycleOwner, intent)
            } else {
                WplIMPushHelper.openPushMsg(lifecycleOwner, it)
            }
        }
    }

    override fun openPushMsg(lifecycleOwner: LifecycleOwner) {
        // Only a false result from the IM helper lets WplPushHelper handle the open.
        if (!WplIMPushHelper.openPushMsg(lifecycleOwner)) {
            WplPushHelper.openPushMsg(lifecycleOwner)
        }
    }

    /**
     * Passes a null callback, so the registration outcome is ignored. The login and plugin checks
     * happen in the public registerPush before this is reached.
     */
    private fun registerPush() {
        val param = HashMap<String, String>()
        param["method"] = "registerPush"
        PluginRouter.getInstance().route(
            EpointUtil.getApplication(),
            "epointpush.provider.operation",
            param,
            null
        )
    }

}
