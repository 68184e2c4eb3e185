/*
 * Bridges events between applet pages and native code, holding per-page long-term listeners, page
 * signals for observers, app-wide on/once/emit/off listeners and extra API wrapper setup.
 * registerEvent stores a callback and port in eventPool by event key. callEvent later fires that
 * callback with the port added. If callEvent runs first for one of four page lifecycle keys, the
 * key waits in pendingEventPool and registerEvent replays it once. The app-wide listeners live in
 * the package-level maps, keyed by event and then by owner, so separate instances share them.
 */
package com.quaralia.ec.api

import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.ec.IECApplet
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.utils.ECPerfHelper
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.google.gson.JsonObject

/**
 * 事件相关Api
 */
open class ECAppletEventApi : IECApi {


    /**
     * Values posted to eventLiveData by dispatchEventToNative, one for each page signal it
     * recognises.
     */
    companion object {
        const val DOM_CONTENT_LOADED = 1
        const val DOM_CONTENT_UNLOADED = 2

        const val TABBAR_VIEW_LOADED = 3
    }

    /**
     * Event key to the port it was registered on plus its callback; registering the same key again
     * replaces the earlier entry.
     */
    val eventPool = HashMap<String, Pair<String, (JsonObject) -> Unit>>()

    val eventLiveData = SingleLiveData<Int>()

    /**
     * 待执行的事件池，js侧回调注册晚于原生侧分发时暂存事件
     */
    private val pendingEventPool = HashSet<String>()


    /**
     * 注册事件监听
     */
    open fun registerEvent(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
    ) {
        // A "port" in params takes priority over the port argument, and if both are null the !!
        // throws.
        val key = params?.get("port")?.asString
        val ecPort = key ?: port!!
        val realKey = params!!["key"].asString
        // A null callback returns here, so nothing is stored and any pending replay stays queued.
        callback ?: return
        eventPool[realKey] = Pair(ecPort, callback)
        // A key that callEvent parked before this registration is fired now, then dropped from the
        // pending set so it replays at most once.
        val clear = pendingEventPool.contains(realKey)
        if (clear) {
            // "OnMiniPageResume" is replayed only for an applet owner with a non-empty app id, but
            // it is removed from the pending set either way.
            when (realKey) {
                in arrayOf("OnMiniPageResume") -> {
                    (lifecycleOwner as? IECApplet)?.let {
                        val appId = it.provideAppId()
                        if (!appId.isNullOrEmpty()) {
                            callEvent(realKey)
                        }
                    }
                }

                else -> {
                    callEvent(realKey)
                }
            }
            pendingEventPool.remove(realKey)
        }

        // For "onLocationChange" the same callback also goes to the location delegator, and only
        // when the owner is an applet with a non-empty app id.
        when (realKey) {
            "onLocationChange" -> {
                (lifecycleOwner as? IECApplet)?.let {
                    val appId = it.provideAppId()
                    if (!appId.isNullOrEmpty()) {
                        val locationDelegator = ECThirdLibDelegatorRegister.locationDelegator
                        locationDelegator?.onLocationChanged(lifecycleOwner, params, callback)
                    }

                }
            }
        }
    }

    /**
     * 取消注册事件监听
     */
    open fun unRegisterEvent(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // The key alone decides what is removed, whatever callback is passed; the callback is only
        // handed to the delegator and sent the reply.
        val key = params!!["key"].asString
        eventPool.remove(key)
        when (key) {
            "onLocationChange" -> {
                (lifecycleOwner as? IECApplet)?.let {
                    val appId = it.provideAppId()
                    if (!appId.isNullOrEmpty()) {
                        val locationDelegator = ECThirdLibDelegatorRegister.locationDelegator
                        locationDelegator?.removeLocationUpdate(lifecycleOwner, params, callback)
                    }
                }
            }
        }
        callback?.invokeSuccess()
    }

    open fun isRegisterEvent(
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params!!["key"].asString
        // Reports whether any callback holds the key, e.g. {"isRegister":1} after a matching
        // registerEvent.
        val isRegister = if (eventPool[key] != null) 1 else 0
        if (callback != null) {
            callback.invokeSuccess(JsonObject().apply {
                addProperty("isRegister", isRegister)
            })
        }
    }


    /**
     * 处理js侧分发给原生侧的事件
     */
    open fun dispatchEventToNative(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A missing or unknown key does nothing here, yet the caller is still sent success below.
        params?.get("key")?.asString?.let {
            when (it) {
                //将资源加载完注册成事件，通知需要的地方
                "DOMContentLoaded" -> {
                    (lifecycleOwner as? IECApplet)?.let {
                        val appId = it.provideAppId()
                        if (!appId.isNullOrEmpty()) {
                            // For applets, the end of page load is timed before the loaded signal
                            // is posted.
                            ECPerfHelper.sharedInstance.syncEndH5FinishCostTime(
                                it.provideAppId()!!, System.currentTimeMillis()
                            )
                        }
                    }
                    eventLiveData.postValue(DOM_CONTENT_LOADED)
                }

                "DOMContentUnLoaded" -> {
                    eventLiveData.postValue(DOM_CONTENT_UNLOADED)
                }

                "EC_LONGEVENT_OnTabBarViewDidLoaded_KEY" -> {
                    eventLiveData.postValue(TABBAR_VIEW_LOADED)
                }
            }
        }
        callback?.invokeSuccess()
    }

    open fun config(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
        val jsApiList = params?.get("jsApiList")?.asJsonArray
        val errorBuilder = StringBuilder()
        val extraApis = HashMap<String, String>()
        // A missing or empty list succeeds without configuring any wrapper package.
        if (jsApiList == null || jsApiList.size() == 0) {
            callback?.invokeSuccess()
            return
        }
        for (item in jsApiList) {
            // Bad entries are gathered as errors but do not stop the loop, so valid entries are
            // still configured and the call then reports failure.
            if (item !is JsonObject) {
                errorBuilder.append("$item invalid for applet $appId\r")
                continue
            }
            item.keySet().forEach { apiName ->
                val clsName = item[apiName].asString
                if (clsName.isNullOrEmpty()) {
                    return@forEach
                }
                // Names already ending in "Wrapper" are used as given, with no "_rename" entry.
                if (clsName.endsWith("Wrapper")) {
                    extraApis[apiName] = clsName
                } else {
                    val actualClsSuffix = clsName.substringAfterLast(".")
                    // For example, "a.b.Foo" maps to "com.quaralia.ec.api.wrapper.FooWrapper", plus
                    // "<apiName>_rename" mapping to "com.quaralia.ec.api.wrapper.rename.FooWrapper".
                    extraApis[apiName] = "com.quaralia.ec.api.wrapper.${actualClsSuffix}Wrapper"
                    extraApis[apiName + "_rename"] =
                        "com.quaralia.ec.api.wrapper.rename.${actualClsSuffix}Wrapper"
                }
            }
        }
        // Only web fragments and Weex card views receive the map; any other owner just gets the
        // result reply.
        when (lifecycleOwner) {
            is ECWebFragment -> {
                lifecycleOwner.wrapperPackage?.configExtraApis(extraApis)
            }

            is ECWeexCardView -> {
                lifecycleOwner.messageCenter?.apiWrapperPackage?.configExtraApis(extraApis)
            }
        }
        // The failure message is each rejected entry joined by "\r".
        if (errorBuilder.toString().isEmpty()) {
            callback?.invokeSuccess()
        } else {
            callback?.invokeFail(errorBuilder.toString())
        }
    }

    open fun on(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Listeners are stored under the event key and then the owner, which is the applet's app
        // id or "h5" when it has none, so a second on from one owner replaces the first.
        val key = params!!["key"].asString
        val owner = (lifecycleOwner as? IECApplet)?.provideAppId() ?: "h5"
        // The inner map for a key is created on first use.
        ecGlobalEventPool[key] ?: ecGlobalEventPool.put(key, HashMap())
        ecGlobalEventPool[key]!!.put(owner, Pair(false, callback))
    }

    open fun once(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params!!["key"].asString
        val owner = (lifecycleOwner as? IECApplet)?.provideAppId() ?: "h5"
        // once listeners sit in a separate map, flagged true, so emit can drop them after one
        // delivery.
        ecOnceGlobalEventPool[key] ?: ecOnceGlobalEventPool.put(key, HashMap())
        ecOnceGlobalEventPool[key]!!.put(owner, Pair(true, callback))
    }


    open fun emit(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params!!["key"].asString
        var data = params["data"]
        // Data that is not a JSON object is sent to listeners as null.
        if (data?.isJsonObject != true) {
            data = null
        }
        // Persistent listeners fire first, then once listeners, and then the whole once set for
        // this key is dropped while persistent ones remain.
        ecGlobalEventPool[key]?.values?.forEach {
            it.second?.invokeSuccess(data)
        }
        ecOnceGlobalEventPool[key]?.values?.forEach {
            it.second?.invokeSuccess(data)
        }
        ecOnceGlobalEventPool.remove(key)
        callback?.invokeSuccess()
    }

    open fun off(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        val key = params!!["key"].asString
        val owner = (lifecycleOwner as? IECApplet)?.provideAppId() ?: "h5"
        // An applet whose app id is an empty string removes nothing.
        if (owner.isNotEmpty()) {
            ecGlobalEventPool[key]?.remove(owner)
            ecOnceGlobalEventPool[key]?.remove(owner)
        }
        callback?.invokeSuccess()
    }


    /**
     * Returns true when the event was delivered or queued for replay, false otherwise.
     */
    open fun callEvent(eventKey: String?, extraData: JsonObject? = null): Boolean {
        if (eventKey.isNullOrEmpty()) {
            return false
        }
        // With no listener, the four page lifecycle keys are queued for registerEvent and still
        // count as handled, while other keys fail.
        if (eventPool[eventKey] == null) {
            when(eventKey) {
                in arrayOf("OnPageInit", "OnPageCreated", "OnPageStart", "OnMiniPageResume")->{
                    pendingEventPool.add(eventKey)
                    return true
                }
                else -> {
                    return false
                }
            }
        }
        val json = extraData ?: JsonObject()
        // The port is written into extraData itself, replacing any field with the same name.
        json.addProperty("ecLongTermPort", eventPool[eventKey]?.first)
        eventPool[eventKey]?.second?.invokeSuccess(json)
        return true
    }
}
