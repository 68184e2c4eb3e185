/*
 * Exposes navigation-bar actions to a bridge under the name "navigator". It reports its method
 * names, an API level of 2 and per-method platform sets, then routes each invoke call by method
 * name to one lazily created ECBusinessNavigatorApi. Every routed call receives the lifecycle
 * owner set through injectLifecycleOwner, so injection has to happen before invoke. setTitle and
 * setSearchWord check their required string parameter here, and report a failure through the
 * callback instead of reaching the API when that parameter is missing or blank.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessNavigatorApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * 导航栏相关接口
 */
class ECBusinessNavigatorApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Returns the same instance that invoke uses, creating it on the first access.
     */
    override fun provideApi(): ECBusinessNavigatorApi {
        return api
    }

    /**
     * Built once on first access through the default synchronized lazy, then shared by provideApi
     * and every invoke branch.
     */
    val api: ECBusinessNavigatorApi by lazy { ECBusinessNavigatorApi() }

    /**
     * 生命周期Owner，即视图Owner
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Each later invoke uses the owner stored here. Before the first injection, reading
     * lifecycleOwner throws UninitializedPropertyAccessException, and invoke does not catch it.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "navigator"
    }

    /**
     * A new list is built on every call. Its 16 names match the branches of invoke and the keys of
     * the three per-method set lookups below.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("showSearchBar")
            add("hideSearchBar")
            add("setLeftBtn")
            add("setRightBtn")
            add("show")
            add("hide")
            add("hideBackBtn")
            add("setTitle")
            add("setMultiTitle")
            add("hookBackBtn")
            add("hookSysBack")
            add("showStatusBar")
            add("hideStatusBar")
            add("setSearchBar")
            add("setSearchWord")
            add("getSearchWord")
        }
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    /**
     * Only show, hide and hideBackBtn map to {"h5"}. Every other name, including null or an
     * unknown name, gets a new empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showSearchBar" -> hashSetOf()
            "hideSearchBar" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf()
            "show" -> hashSetOf("h5")
            "hide" -> hashSetOf("h5")
            "hideBackBtn" -> hashSetOf("h5")
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "showStatusBar" -> hashSetOf()
            "hideStatusBar" -> hashSetOf()
            "setSearchBar" -> hashSetOf()
            "setSearchWord" -> hashSetOf()
            "getSearchWord" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Each listed method maps to a set containing "weex", and setLeftBtn and setRightBtn also
     * contain "mp". A null or unknown name gets an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showSearchBar" -> hashSetOf("weex")
            "hideSearchBar" -> hashSetOf("weex")
            "setLeftBtn" -> hashSetOf("weex", "mp")
            "setRightBtn" -> hashSetOf("weex", "mp")
            "show" -> hashSetOf("weex")
            "hide" -> hashSetOf("weex")
            "hideBackBtn" -> hashSetOf("weex")
            "setTitle" -> hashSetOf("weex")
            "setMultiTitle" -> hashSetOf("weex")
            "hookBackBtn" -> hashSetOf("weex")
            "hookSysBack" -> hashSetOf("weex")
            "showStatusBar" -> hashSetOf("weex")
            "hideStatusBar" -> hashSetOf("weex")
            "setSearchBar" -> hashSetOf("weex")
            "setSearchWord" -> hashSetOf("weex")
            "getSearchWord" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }

    /**
     * Returns an empty set for every name, listed or not.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "showSearchBar" -> hashSetOf()
            "hideSearchBar" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf()
            "show" -> hashSetOf()
            "hide" -> hashSetOf()
            "hideBackBtn" -> hashSetOf()
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "showStatusBar" -> hashSetOf()
            "hideStatusBar" -> hashSetOf()
            "setSearchBar" -> hashSetOf()
            "setSearchWord" -> hashSetOf()
            "getSearchWord" -> hashSetOf()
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
        // A null or empty name returns without invoking the callback. A name that matches no
        // branch below also falls through silently, because the when has no else.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // port is forwarded only to the search-bar, hook, button, title and multi-title branches.
        // show, hide, the status-bar calls and hideBackBtn get just the owner, params and
        // callback.
        when (methodName) {
            "show" -> {
                api.show(lifecycleOwner, params, callback)
            }

            "hide" -> {
                api.hide(lifecycleOwner, params, callback)
            }

            "showStatusBar" -> {
                api.showStatusBar(lifecycleOwner, params, callback)
            }

            "hideStatusBar" -> {
                api.hideStatusBar(lifecycleOwner, params, callback)
            }

            "getSearchWord" -> {
                api.getSearchWord(lifecycleOwner, port, params, callback)
            }

            "showSearchBar" -> {
                api.showSearchBar(lifecycleOwner, port, params, callback)
            }

            "setSearchBar" -> {
                api.setSearchBar(lifecycleOwner, port, params, callback)
            }

            "hideSearchBar" -> {
                api.hideSearchBar(lifecycleOwner, port, params, callback)
            }

            "setSearchWord" -> {
                // keyword must be a non-empty string. For example, {} or {"keyword": ""} leaves pp
                // true and fails with "required string param: keyword", while {"keyword": 12}
                // passes because Gson converts the number to "12".
                try {
                    var pp = true
                    // The JsonNull test comes first because calling asString on a JSON null
                    // throws.
                    if (params?.get("keyword") != null && params.get("keyword").isJsonNull.not()) {
                        if (params.get("keyword").asString.isNullOrEmpty().not()) {
                            pp = false
                        }
                    }
                    if (pp) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: keyword"))
                        return
                    }
                } catch (e: Exception) {
                    // This is reached when keyword is an object or an array that asString cannot
                    // convert. The exception text is returned as the failure instead of the call
                    // going ahead.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Runs only when keyword is a non-empty string. Exceptions raised from here are
                // outside the try and are not turned into failure callbacks.
                api.setSearchWord(lifecycleOwner, port, params, callback)
            }

            "hookBackBtn" -> {
                api.hookBackBtn(lifecycleOwner, port, params, callback)
            }

            "hookSysBack" -> {
                api.hookSysBack(lifecycleOwner, port, params, callback)
            }

            "setLeftBtn" -> {
                api.setLeftBtn(lifecycleOwner, port, params, callback)
            }

            "setRightBtn" -> {
                api.setRightBtn(lifecycleOwner, port, params, callback)
            }

            "hideBackBtn" -> {
                api.hideBackBtn(lifecycleOwner, params, callback)
            }

            "setTitle" -> {
                // Same check as setSearchWord but on "title". For example, {"title": null} is
                // JsonNull, so pp stays true and the callback gets "required string param: title".
                try {
                    var pp = true
                    if (params?.get("title") != null && params.get("title").isJsonNull.not()) {
                        if (params.get("title").asString.isNullOrEmpty().not()) {
                            pp = false
                        }
                    }
                    if (pp) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only with a non-empty title. Errors from the API call itself are not
                // caught here.
                api.setTitle(lifecycleOwner, port, params, callback)
            }

            "setMultiTitle" -> {
                // Unlike setTitle, no parameter is checked before the call.
                api.setMultiTitle(lifecycleOwner, port, params, callback)
            }
        }
    }
}
