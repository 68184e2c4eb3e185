/*
 * Exposes an ECAppletStorageApi to a bridge under the name "storage" and dispatches five method
 * names to the matching api call, passing the injected lifecycle owner. The name list, the three
 * per-method sets and the branches in invoke all use the same five names, so they must be changed
 * together. injectLifecycleOwner has to run before invoke, because lifecycleOwner is lateinit.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * [ECAppletStorageApi] 的 Wrapper。
 */
class ECAppletStorageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Set only by injectLifecycleOwner. If invoke dispatches before that, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created on first access from provideApi or invoke, and the same instance is reused
     * afterwards.
     */
    val api by lazy { ECAppletStorageApi() }

    override fun provideApi(): ECAppletStorageApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "storage"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * Every name here needs a matching branch in invoke. A listed name without a branch would be
     * silently ignored.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("setItem")
            add("getItem")
            add("removeItem")
            add("clear")
            add("setLongCache")
        }
    }

    /**
     * Each known name returns "mp" and "weex". A null or unknown name gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("mp", "weex")
            "getItem" -> hashSetOf("mp", "weex")
            "removeItem" -> hashSetOf("mp", "weex")
            "clear" -> hashSetOf("mp", "weex")
            "setLongCache" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * Every branch, including else, returns an empty set, so no name has a black-list entry.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf()
            "getItem" -> hashSetOf()
            "removeItem" -> hashSetOf()
            "clear" -> hashSetOf()
            "setLongCache" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Each known name returns "h5". A null or unknown name gets an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("h5")
            "getItem" -> hashSetOf("h5")
            "removeItem" -> hashSetOf("h5")
            "clear" -> hashSetOf("h5")
            "setLongCache" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // Null or empty names return without invoking callback, so the caller never gets a
        // response.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // Unmatched names also fall through with no callback. params and callback are passed on
        // unchecked, so validation is left to the api.
        when (methodName) {
            "setItem" -> api.setItem(lifecycleOwner, params, callback)
            "getItem" -> api.getItem(lifecycleOwner, params, callback)
            "removeItem" -> api.removeItem(lifecycleOwner, params, callback)
            "clear" -> api.clear(lifecycleOwner, params, callback)
            "setLongCache" -> api.setLongCache(lifecycleOwner, params, callback)
        }
    }

}
