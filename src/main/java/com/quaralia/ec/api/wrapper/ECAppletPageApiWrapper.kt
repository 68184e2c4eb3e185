/*
 * Exposes the page API to a bridge under the name "page", with its level, method list and
 * per-method string sets, and sends each invoke call, chosen by method name, to a lazily created
 * ECAppletPageApi. invoke passes the injected lifecycle owner on for open, openLocal, close and
 * replace, so injectLifecycleOwner must run before any of those; reload and showError never read
 * it. For open, showError and replace the wrapper checks the required parameter first. A failed
 * check goes back through the callback via ECCallbackGenerator.applyFail and never reaches the
 * API.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECAppletPageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner. Reading it earlier throws
     * UninitializedPropertyAccessException, so the owner must be injected before invoke runs an
     * owner-using branch.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Built on first access from either provideApi or invoke, so both hand out the same instance
     * for the wrapper's life.
     */
    val api: ECAppletPageApi by lazy { ECAppletPageApi() }

    override fun provideApi(): ECAppletPageApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "page"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideMethodNames(): ArrayList<String> {
        // Returns a new list on each call. The names match the branches in invoke, so a new method
        // needs an entry here, in all three set providers and in invoke.
        return arrayListOf("open","openLocal","close","reload","showError","replace")
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Only replace has a non-empty set, holding "weex". Every other name, including an unknown
     * one, gets a new empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
            "close" -> hashSetOf()
            "reload" -> hashSetOf()
            "showError" -> hashSetOf()
            "replace" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "open" -> hashSetOf()
            "openLocal" -> hashSetOf()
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
        callback: ((response: JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null name becomes empty and returns with no callback. An unknown name matches no
        // branch and also ends without calling the callback.
        methodName.orEmpty().run {
            when {
                isEmpty() -> return
                equals("open") -> {
                    try {
                        // The first test is true when params is null or the key is missing or JSON
                        // null, and the second rejects an empty string. For example, {"pageUrl":
                        // ""} fails with "required string param: pageUrl". With {"pageUrl": {}},
                        // asString throws and the catch returns the exception text instead.
                        if (params?.get("pageUrl")?.isJsonNull != false || params?.get("pageUrl")?.asString.isNullOrEmpty()) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required string param: pageUrl")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.open(lifecycleOwner, params, callback)
                }
                equals("openLocal") -> {
                    api.openLocal(lifecycleOwner, params, callback)
                }
                equals("close") -> {
                    api.close(lifecycleOwner, params, callback)
                }
                equals("reload") -> {
                    api.reload(params, callback)
                }
                equals("showError") -> {
                    try {
                        // asInt never gives null for a present value, so the null test only
                        // catches a missing params or key. {"type": "3"} parses as 3 and passes,
                        // while {"type": "abc"} throws NumberFormatException and is reported by
                        // the catch.
                        if (params?.get("type")?.asInt == null) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required int param: type")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.showError(params, callback)
                }
                equals("replace") -> {
                    try {
                        // This is the same string check as open, applied to url.
                        if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required string param: url")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.replace(lifecycleOwner, params, callback)
                }
            }
        }
    }
}
