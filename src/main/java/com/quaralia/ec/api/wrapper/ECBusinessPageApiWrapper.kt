/*
 * Exposes page navigation calls to the bridge under the name "page". It reports six method names,
 * level 2 and per-method platform sets, and invoke routes each call to one lazily created
 * ECBusinessPageApi. openLocal, open, close and replace need the lifecycle owner from
 * injectLifecycleOwner, while reload and showError are called without it. open, replace and
 * showError each validate one required parameter first, and report a failure through the callback
 * instead of reaching the API.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessPageApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * 页面相关接口
 */
class ECBusinessPageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    override fun provideApi(): ECBusinessPageApi {
        return api
    }

    /**
     * Created once on first access and shared by provideApi and invoke.
     */
    val api: ECBusinessPageApi by lazy { ECBusinessPageApi() }

    /**
     * 生命周期Owner，即视图Owner
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Must be called before openLocal, open, close or replace are invoked, since reading the
     * uninitialized lateinit owner throws. reload and showError do not read it.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "page"
    }

    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("openLocal")
            add("open")
            add("close")
            add("reload")
            add("showError")
            add("replace")
        }
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * Every name maps to an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> hashSetOf()
            "open" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Only replace maps to {"weex"}. Every other name, including null, gets an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> hashSetOf()
            "open" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openLocal" -> hashSetOf()
            "open" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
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
        // A null or empty name returns with no callback, and unmatched names fall through the when
        // silently.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "openLocal" -> {
                api.openLocal(lifecycleOwner, params, callback)
            }

            "open" -> {
                // pageUrl must be a non-empty string. For example, {"pageUrl": ""} fails with
                // "required string param: pageUrl", and an object value makes asString throw,
                // which is reported as the exception text.
                try {
                    var pp = true
                    if (params?.get("pageUrl") != null && params.get("pageUrl").isJsonNull.not()) {
                        if (params.get("pageUrl").asString.isNullOrEmpty().not()) {
                            pp = false
                        }
                    }
                    if (pp) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: pageUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.open(lifecycleOwner, params, callback)
            }

            "close" -> {
                api.close(lifecycleOwner, params, callback)
            }

            "replace" -> {
                try {
                    var pp = true
                    // Same rule for url. A missing key, JSON null or empty string fails before
                    // api.replace runs.
                    if (params?.get("url") != null && params.get("url").isJsonNull.not()) {
                        if (params.get("url").asString.isNullOrEmpty().not()) {
                            pp = false
                        }
                    }
                    if (pp) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.replace(lifecycleOwner, params, callback)
            }

            "reload" -> {
                // Needs neither the lifecycle owner nor any parameter check.
                api.reload(params, callback)
            }

            "showError" -> {
                try {
                    var pp = true
                    // asInt yields a non-null Int whenever it returns, so the test passes whenever
                    // "type" exists and converts. For example, {"type": "3"} passes as 3, a
                    // missing key fails with the message below, and {"type": "x"} throws
                    // NumberFormatException, which is caught and reported.
                    if (params?.get("type")?.asInt != null) {
                        pp = false
                    }
                    if (pp) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required int param: type"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Called without the lifecycle owner, and only after type converted to an int.
                api.showError(params, callback)
            }
        }
    }
}
