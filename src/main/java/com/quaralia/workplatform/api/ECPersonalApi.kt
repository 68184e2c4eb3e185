/*
 * Serves personal-center bridge calls: profile settings values, cache and notification actions,
 * update checks, agreement pages, role change and logout. Results go back as ECCallbackGenerator
 * JSON, with flags as 1 or 0. checkAppUpdate keeps state across calls: one UpdateApp held weakly
 * and one destroy observer. Both are created on first use and cleared together when the owner that
 * registered the observer is destroyed.
 */
package com.quaralia.workplatform.api

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.quaralia.app.R
import com.quaralia.app.bean.UpdateBean
import com.quaralia.app.util.UpdateApp
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.workplatform.helper.WplLoginHelper
import com.quaralia.workplatform.helper.WplLogoutHepler
import com.quaralia.workplatform.helper.WplPersonalCenterHelper
import com.quaralia.workplatform.util.WplNotificationUtil
import com.quaralia.workplatform.widget.privacy.WplPrivacyAgreementDialog
import com.google.gson.JsonObject

import java.lang.ref.WeakReference

open class ECPersonalApi : IECApi {
    /**
     * Held weakly so the UpdateApp, which is built from the caller's activity, can be collected; a
     * cleared reference makes the next checkAppUpdate build a new one.
     */
    private var updateApp: WeakReference<UpdateApp?> = WeakReference(null)
    /**
     * The destroy observer is registered on the owner passed in and cleared when that owner is destroyed.
     */
    private var lifecycleObserver: LifecycleObserver? = null


    /**
     * 提供个人中心信息
     */
    open fun providePersonalInfo(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // login_mode and msg_noti_on are 1 when true and 0 otherwise, and cache_size is whatever
        // WplPersonalCenterHelper.getCache returns.
        val loginMode = if (WplLoginHelper.isPostLogin()) 1 else 0
        callback?.invoke(
            ECCallbackGenerator.applySuccess(
                JsonObject().apply {
                    addProperty("login_mode", loginMode)
                    addProperty("app_name", EpointUtil.getApplication().getString(R.string.app_name))
                    addProperty("msg_noti_on", if (WplNotificationUtil.checkNotificationOpen()) 1 else 0)
                    addProperty("cache_size", WplPersonalCenterHelper.getCache())
                }
            )
        )
    }

    /**
     * 语言切换
     */
    open fun changeLanguage(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {

    }

    /**
     * 消息推送通知开关
     */
    open fun changeMessageNotificationOn(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        WplNotificationUtil.setNotification()
    }

    /**
     * 清理缓存
     */
    open fun clearCache(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        WplPersonalCenterHelper.clearCache()
        callback?.invoke(ECCallbackGenerator.applySuccess())
    }

    /**
     * 检查更新
     */
    open fun checkAppUpdate(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is Activity -> lifecycleOwner
            else -> null
        }

        // showUpdate defaults to 1 when absent; for example {"showUpdate":0} gives showUpdate
        // false, so a newly built UpdateApp shows no toast and updateOrNot is skipped, while
        // hasNew is still reported.
        val showUpdateTag = params?.get("showUpdate")?.asInt ?: 1
        val showUpdate = showUpdateTag == 1

        // An UpdateApp is only built when none is held, so its toast and dialog settings come from
        // the first call; a later call with a different showUpdate reuses the earlier settings
        // until the reference is cleared.
        if (updateApp.get() == null) {
            val app = UpdateApp(activity as Activity?)
            app.setFromAbout(true)
            app.setShowProgressDialog(true)
            app.setShowToast(showUpdate)
            updateApp = WeakReference(app)
        }

        // No check starts while an update is pending or when the reference is empty, and in that
        // case the callback is not invoked.
        if (updateApp.get()?.isWaitingUpdate == false) {
            updateApp.get()?.checkUpdate(object : SimpleCallBack<UpdateBean> {
                override fun onResponse(bean: UpdateBean?) {
                    callback?.apply {
                        invoke(
                            ECCallbackGenerator.applySuccess(
                                JsonObject().apply {
                                    // hasNew is read from the weak reference at response time, so
                                    // a collected UpdateApp reports 0.
                                    addProperty("hasNew", if (updateApp.get()?.hasNew() == true) 1 else 0)
                                }
                            )
                        )
                    }

                    if (showUpdate) {
                        updateApp.get()?.updateOrNot()
                    }
                }

                override fun onFailure(resultCode: Int, errorMsg: String?, bean: JsonObject?) {
                    callback?.invoke(ECCallbackGenerator.applyFail(errorMsg ?: ""))
                }
            })
        }

        // Only one observer exists per instance, attached to the first owner seen; calls from
        // other owners add none until that owner is destroyed.
        if (lifecycleObserver == null) {
            val observer = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    // Destroy releases the UpdateApp, clears both fields and detaches from the
                    // owner captured at registration, so the next call starts fresh.
                    updateApp.get()?.apply {
                        onDestroy()
                    }
                    updateApp = WeakReference(null)
                    lifecycleObserver?.apply {
                        lifecycleOwner.lifecycle.removeObserver(this)
                    }
                    lifecycleObserver = null
                }
            }
            lifecycleObserver = observer
            lifecycleOwner.lifecycle.addObserver(observer)
        }
    }

    /**
     * 查看协议
     */
    open fun jumpPrivacy(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // Only "privacy" and "service" open a page; any other value, including a missing type read
        // as an empty string, fails with the params_error text.
        val type = params?.get("type")?.asString ?: ""
        if (type == "privacy") {
            WplPrivacyAgreementDialog.openPrivacyPage(lifecycleOwner)
            callback?.apply {
                invoke(ECCallbackGenerator.applySuccess())
            }
        } else if (type == "service") {
            WplPrivacyAgreementDialog.openServicePage(lifecycleOwner)
            callback?.apply {
                invoke(ECCallbackGenerator.applySuccess())
            }
        } else {
            callback?.invoke(ECCallbackGenerator.applyFail(EpointUtil.getApplication().getString(R.string.params_error)))
        }
    }

    /**
     * 退出登录
     */
    open fun logout(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // logout passes true to quitAndReLogin, while cancel below relies on the method's default
        // argument.
        WplLogoutHepler.quitAndReLogin(true)
    }

    /**
     * 切换岗位
     */
    open fun changeRole(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        WplLoginHelper.changeRole(object : SimpleCallBack<JsonObject> {
            override fun onResponse(bean: JsonObject?) {
                callback?.invokeSuccess()
            }

            override fun onFailure(resultCode: Int, errorMsg: String?, bean: JsonObject?) {
                callback?.apply { invoke(ECCallbackGenerator.applyFail(errorMsg ?: "")) }
            }
        })
    }

    /**
     * 注销，按默认参数退出并重新登录
     */
    open fun cancel(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        WplLogoutHepler.quitAndReLogin()
    }

}
