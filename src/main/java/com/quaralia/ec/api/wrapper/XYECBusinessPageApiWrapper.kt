/*
 * Exposes one XYECBusinessPageApi instance under the name "page" to a caller that dispatches by
 * method name, passing a JSON params object and a result callback. A LifecycleOwner must be
 * injected first. After that, invoke checks the required parameters for open, showError and
 * replace, then forwards each known name to the api. Failed checks are reported through
 * ECCallbackGenerator.applyFail on the callback rather than thrown.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.ejsapi.XYECBusinessPageApi
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * XYECBusinessPageApi 包装器
 */
class XYECBusinessPageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Created on first access, so provideApi and every invoke share one api instance.
     */
    val api: XYECBusinessPageApi by lazy {
        XYECBusinessPageApi()
    }

    /**
     * Must be set through injectLifecycleOwner before openLocal, open, close or replace is
     * invoked, or reading it throws UninitializedPropertyAccessException. reload and showError
     * never read it.
     */
    @Suppress("kotlin:S6531")
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): XYECBusinessPageApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        // Overwrites any earlier owner, so later calls use the most recently injected one.
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "page"
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("openLocal", "open", "close", "reload", "showError", "replace")
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> HashSet()
            "open" -> HashSet()
            "close" -> HashSet()
            "reload" -> HashSet()
            "showError" -> HashSet()
            "replace" -> HashSet()
            else -> HashSet()
        }
    }

    /**
     * Only replace gets a non-empty set, holding the single entry "weex". Every other name,
     * including null or unknown ones, gets a new empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> HashSet()
            "open" -> HashSet()
            "close" -> HashSet()
            "reload" -> HashSet()
            "showError" -> HashSet()
            "replace" -> hashSetOf("weex")
            else -> HashSet()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> HashSet()
            "open" -> HashSet()
            "close" -> HashSet()
            "reload" -> HashSet()
            "showError" -> HashSet()
            "replace" -> HashSet()
            else -> HashSet()
        }
    }

    override fun provideApiLevel(): Int {
        return 3
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns with the callback uncalled. A name matching no branch below
        // also falls through the when, which has no else, so the caller gets no response either
        // way.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "openLocal" -> {
                api.openLocal(lifecycleOwner, params, callback)
            }

            "open" -> {
                try {
                    var tempVar: String? = null
                    // pageUrl is read only when present and not JSON null. A number such as 5
                    // passes as "5". An object or array value makes asString throw, and the catch
                    // turns that into a failure carrying the exception text.
                    if (!(params == null || params.get("pageUrl") == null || params.get("pageUrl").isJsonNull)) {
                        tempVar = params.get("pageUrl").asString
                    }
                    // For example {"pageUrl": ""}, {"pageUrl": null} or a null params object all
                    // end here, before the api is called.
                    if (tempVar == null || tempVar.isEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: pageUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // The check only gates the call: the api receives the unchanged params object, not
                // the extracted string.
                api.open(lifecycleOwner, params, callback)
            }

            "close" -> {
                api.close(lifecycleOwner, params, callback)
            }

            "reload" -> {
                api.reload(params, callback)
            }

            "showError" -> {
                try {
                    var tempVar: Int? = null
                    // There is no isJsonNull check here, so {"type": null} throws from asInt and
                    // is reported with the exception text. A string such as "2" parses to 2 and
                    // passes, while "abc" throws.
                    if (!(params == null || params.get("type") == null)) {
                        tempVar = params.get("type").asInt
                    }
                    if (tempVar == null) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required int param: type"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.showError(params, callback)
            }

            "replace" -> {
                try {
                    var tempVar: String? = null
                    if (!(params == null || params.get("url") == null || params.get("url").isJsonNull)) {
                        tempVar = params.get("url").asString
                    }
                    if (tempVar == null || tempVar.isEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only when url is a non-empty string, under the same rules as pageUrl in
                // open.
                api.replace(lifecycleOwner, params, callback)
            }
        }
    }
}
