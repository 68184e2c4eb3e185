/*
 * Exposes the ECAppletNavigatorApi calls under the name "navigator" at level 0, along with a list
 * of method names and, for each name, three sets of strings. invoke dispatches a method name with
 * JSON params and a callback to the matching api method. It first checks title for setTitle and
 * keyword for setSearchWord, answering a failure through ECCallbackGenerator.applyFail without
 * calling the api. The bar, button, hook and search calls also receive port, while show, hide,
 * hideBackBtn and the status-bar pair do not. injectLifecycleOwner must be called before invoke.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * 导航相关接口
 */
class ECAppletNavigatorApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Assigned only by injectLifecycleOwner; invoke passes it in every branch, so invoking first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access through provideApi or invoke, then shared by every later call on this
     * wrapper.
     */
    val api: ECAppletNavigatorApi by lazy {
        ECAppletNavigatorApi()
    }

    override fun provideApi(): ECAppletNavigatorApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "navigator"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * Holds the fourteen names that invoke handles; a new list is built on each call, so callers
     * may change it freely.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("show")
            add("hide")
            add("hideBackBtn")
            add("setTitle")
            add("setMultiTitle")
            add("hookBackBtn")
            add("hookSysBack")
            add("setLeftBtn")
            add("setRightBtn")
            add("showStatusBar")
            add("hideStatusBar")
            add("setSearchBar")
            add("setSearchWord")
            add("getSearchWord")
        }
    }

    /**
     * Only show, hide, hideBackBtn and setRightBtn return {"h5"}; every other name, including null
     * or unknown ones, gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf("h5")
            "hide" -> hashSetOf("h5")
            "hideBackBtn" -> hashSetOf("h5")
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf("h5")
            "showStatusBar" -> hashSetOf()
            "hideStatusBar" -> hashSetOf()
            "setSearchBar" -> hashSetOf()
            "setSearchWord" -> hashSetOf()
            "getSearchWord" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Each of the fourteen listed names returns {"weex"}; only null or unlisted names get an empty
     * set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf("weex")
            "hide" -> hashSetOf("weex")
            "hideBackBtn" -> hashSetOf("weex")
            "setTitle" -> hashSetOf("weex")
            "setMultiTitle" -> hashSetOf("weex")
            "hookBackBtn" -> hashSetOf("weex")
            "hookSysBack" -> hashSetOf("weex")
            "setLeftBtn" -> hashSetOf("weex")
            "setRightBtn" -> hashSetOf("weex")
            "showStatusBar" -> hashSetOf("weex")
            "hideStatusBar" -> hashSetOf("weex")
            "setSearchBar" -> hashSetOf("weex")
            "setSearchWord" -> hashSetOf("weex")
            "getSearchWord" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }

    /**
     * Every branch, including else, returns a new empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "show" -> hashSetOf()
            "hide" -> hashSetOf()
            "hideBackBtn" -> hashSetOf()
            "setTitle" -> hashSetOf()
            "setMultiTitle" -> hashSetOf()
            "hookBackBtn" -> hashSetOf()
            "hookSysBack" -> hashSetOf()
            "setLeftBtn" -> hashSetOf()
            "setRightBtn" -> hashSetOf()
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
        // A null or empty name returns silently; an unlisted name also falls through the when
        // below, so callback is never invoked.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "show" -> api.show(lifecycleOwner, params, callback)
            "hide" -> api.hide(lifecycleOwner, params, callback)
            "hideBackBtn" -> api.hideBackBtn(lifecycleOwner, params, callback)
            "setTitle" -> {
                // Only validates title; params is forwarded unchanged. For example, {"title":
                // null} fails with "required string param: title", while {"title": 5} passes as
                // "5".
                try {
                    val title = params?.get("title")?.takeIf { !it.isJsonNull }?.asString
                    if (title.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                } catch (e: java.lang.Exception) {
                    // asString throws for a nested object or a multi-element array, and that
                    // exception text is sent as the failure.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Runs only after title passed the check; port is forwarded along with the
                // untouched params.
                api.setTitle(lifecycleOwner, port, params, callback)
            }

            "setMultiTitle" -> api.setMultiTitle(lifecycleOwner, port, params, callback)
            "hookBackBtn" -> api.hookBackBtn(lifecycleOwner, port, params, callback)
            "hookSysBack" -> api.hookSysBack(lifecycleOwner, port, params, callback)
            "setLeftBtn" -> api.setLeftBtn(lifecycleOwner, port, params, callback)
            "setRightBtn" -> api.setRightBtn(lifecycleOwner, port, params, callback)
            "showStatusBar" -> api.showStatusBar(lifecycleOwner, params, callback)
            "hideStatusBar" -> api.hideStatusBar(lifecycleOwner, params, callback)
            "setSearchBar" -> api.setSearchBar(lifecycleOwner, port, params, callback)
            "setSearchWord" -> {
                // Same guard, keyed on keyword: {"keyword": ""} fails because isNullOrEmpty
                // rejects empty strings, while {"keyword": true} passes as "true".
                try {
                    val keyword = params?.get("keyword")?.takeIf { !it.isJsonNull }?.asString
                    if (keyword.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: keyword"))
                        return
                    }
                } catch (e: java.lang.Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only with a non-empty keyword; callback goes to the api, so this wrapper
                // sends no success reply itself.
                api.setSearchWord(lifecycleOwner, port, params, callback)
            }

            "getSearchWord" -> api.getSearchWord(lifecycleOwner, port, params, callback)
        }
    }
}
