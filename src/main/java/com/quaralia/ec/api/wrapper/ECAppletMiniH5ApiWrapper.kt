/*
 * Exposes the ECAppletMiniH5Api calls under the name "miniH5" at level 0, along with a list of
 * method names and, for each name, three sets of strings such as "mp", "weex" and "h5". invoke
 * takes a method name, JSON params and a callback. For navigateTo, setNavigationBarTitle and
 * applyCard it first checks the required string params: a failure is reported through
 * ECCallbackGenerator.applyFail and the call stops there. The other methods go straight to the
 * api. injectLifecycleOwner must run before invoke, because every dispatch branch passes
 * lifecycleOwner on.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletMiniH5Api
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * miniH5 相关接口
 */
class ECAppletMiniH5ApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Assigned only by injectLifecycleOwner; invoke reads it in every branch, so calling invoke
     * before injection throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access through provideApi or invoke, then reused for every later call on this
     * wrapper instance.
     */
    val api: ECAppletMiniH5Api by lazy {
        ECAppletMiniH5Api()
    }

    override fun provideApi(): ECAppletMiniH5Api {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "miniH5"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * Holds the ten names that invoke dispatches; a new list is built on each call, so a caller
     * can change it without affecting later results.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("navigateTo")
            add("close")
            add("navigateBack")
            add("onNavigateBack")
            add("setNavigationBarColor")
            add("setNavigationBarTitle")
            add("getEpointCodeInfo")
            add("checkForUpdate")
            add("applyUpdate")
            add("applyCard")
        }
    }

    /**
     * Only getEpointCodeInfo, checkForUpdate and applyUpdate (mp and weex) and applyCard (mp
     * alone) get non-empty sets; every other name, including null or unknown ones, gets a new
     * empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf()
            "onNavigateBack" -> hashSetOf()
            "setNavigationBarColor" -> hashSetOf()
            "setNavigationBarTitle" -> hashSetOf()
            "getEpointCodeInfo" -> hashSetOf("mp", "weex")
            "checkForUpdate" -> hashSetOf("mp", "weex")
            "applyUpdate" -> hashSetOf("mp", "weex")
            "applyCard" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }

    /**
     * Non-empty for navigateBack, onNavigateBack and both navigation-bar setters (weex), and for
     * applyCard (weex and h5); other names, including null or unknown ones, get an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf("weex")
            "onNavigateBack" -> hashSetOf("weex")
            "setNavigationBarColor" -> hashSetOf("weex")
            "setNavigationBarTitle" -> hashSetOf("weex")
            "getEpointCodeInfo" -> hashSetOf()
            "checkForUpdate" -> hashSetOf()
            "applyUpdate" -> hashSetOf()
            "applyCard" -> hashSetOf("weex", "h5")
            else -> hashSetOf()
        }
    }

    /**
     * Every branch, including else, returns a new empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "navigateTo" -> hashSetOf()
            "close" -> hashSetOf()
            "navigateBack" -> hashSetOf()
            "onNavigateBack" -> hashSetOf()
            "setNavigationBarColor" -> hashSetOf()
            "setNavigationBarTitle" -> hashSetOf()
            "getEpointCodeInfo" -> hashSetOf()
            "checkForUpdate" -> hashSetOf()
            "applyUpdate" -> hashSetOf()
            "applyCard" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without calling callback; a non-empty name outside the list
        // also matches no branch below, so it gets no reply either.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "navigateTo" -> {
                // The check only reads appId, and the unchanged params object is what gets
                // forwarded. For example, {"appId": null} has its JsonNull dropped by takeIf and
                // fails with "required string param: appId", while {"appId": 12} passes as "12".
                try {
                    val appId = params?.get("appId")?.takeIf { !it.isJsonNull }?.asString
                    if (appId.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: appId"))
                        return
                    }
                } catch (e: java.lang.Exception) {
                    // asString throws when appId holds a nested object or an array that is not a
                    // single element; the exception text becomes the failure message, and the api
                    // is never reached.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only when appId is present and non-empty; callback is handed on, so this
                // wrapper sends no success reply itself.
                api.navigateTo(lifecycleOwner, params, callback)
            }

            "close" -> api.close(lifecycleOwner, params, callback)

            "navigateBack" -> api.navigateBack(lifecycleOwner, params, callback)
            "onNavigateBack" -> api.onNavigateBack(lifecycleOwner, port, params, callback)
            "setNavigationBarColor" -> {
                api.setNavigationBarColor(lifecycleOwner, params, callback)
            }

            "setNavigationBarTitle" -> {
                // Same guard as navigateTo, keyed on title; an empty string "" fails just like a
                // missing key, because isNullOrEmpty covers both cases.
                try {
                    val title = params?.get("title")?.takeIf { !it.isJsonNull }?.asString
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                } catch (e: java.lang.Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.setNavigationBarTitle(lifecycleOwner, params, callback)
            }

            "getEpointCodeInfo" -> {
                api.getEpointCodeInfo(lifecycleOwner, params, callback)
            }

            "checkForUpdate" -> {
                api.checkForUpdate(lifecycleOwner, params, callback)
            }

            "applyUpdate" -> {
                api.applyUpdate(lifecycleOwner, params, callback)
            }

            "applyCard" -> {
                // The three keys are checked in order, and only the first missing one is reported.
                // For example, {"appkey":"a","version":"1"} fails with "required string param:
                // cardguid" before version is examined.
                try {
                    val appkey = params?.get("appkey")?.takeIf { !it.isJsonNull }?.asString
                    if (appkey.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: appkey"))
                        return
                    }
                    val cardguid = params?.get("cardguid")?.takeIf { !it.isJsonNull }?.asString
                    if (cardguid.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: cardguid"))
                        return
                    }
                    val version = params?.get("version")?.takeIf { !it.isJsonNull }?.asString
                    if (version.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: version"))
                        return
                    }
                } catch (e: java.lang.Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.applyCard(lifecycleOwner, params, callback)
            }
        }
    }
}
