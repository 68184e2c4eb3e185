/*
 * Exposes the "storage" API, at level 2, by mapping method-name strings onto calls to a single
 * lazily created ECBusinessStorageApi. Fixed when tables supply a white, black and check string
 * set for each name. invoke routes each call with no validation of its own, so parameter handling
 * is left to the api. injectLifecycleOwner must run before any branch that passes lifecycleOwner.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessStorageApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECBusinessStorageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    override fun provideApiLevel() = 2

    override fun provideApiName() = "storage"

    /**
     * The 12 names invoke handles; each also needs a branch there and entries in the three tables.
     */
    override fun provideMethodNames() = arrayListOf("setItem", "getItem", "removeItem", "setShareItem", "getShareItem", "removeShareItem", "getPlatformPrivateParam", "getPlatformShareParam", "getPlatformParam", "getBusinessRestUrl", "clear", "setLongCache")

    /**
     * Every listed name gets {"mp", "weex"}; other names get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("mp", "weex")
            "getItem" -> hashSetOf("mp", "weex")
            "removeItem" -> hashSetOf("mp", "weex")
            "setShareItem" -> hashSetOf("mp", "weex")
            "getShareItem" -> hashSetOf("mp", "weex")
            "removeShareItem" -> hashSetOf("mp", "weex")
            "getPlatformPrivateParam" -> hashSetOf("mp", "weex")
            "getPlatformShareParam" -> hashSetOf("mp", "weex")
            "getPlatformParam" -> hashSetOf("mp", "weex")
            "getBusinessRestUrl" -> hashSetOf("mp", "weex")
            "clear" -> hashSetOf("mp", "weex")
            "setLongCache" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * All entries are empty, so every call returns an empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf()
            "getItem" -> hashSetOf()
            "removeItem" -> hashSetOf()
            "setShareItem" -> hashSetOf()
            "getShareItem" -> hashSetOf()
            "removeShareItem" -> hashSetOf()
            "getPlatformPrivateParam" -> hashSetOf()
            "getPlatformShareParam" -> hashSetOf()
            "getPlatformParam" -> hashSetOf()
            "getBusinessRestUrl" -> hashSetOf()
            "clear" -> hashSetOf()
            "setLongCache" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Every name holds "h5" except getPlatformPrivateParam, getPlatformShareParam and
     * getPlatformParam, which get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "setItem" -> hashSetOf("h5")
            "getItem" -> hashSetOf("h5")
            "removeItem" -> hashSetOf("h5")
            "setShareItem" -> hashSetOf("h5")
            "getShareItem" -> hashSetOf("h5")
            "removeShareItem" -> hashSetOf("h5")
            "getPlatformPrivateParam" -> hashSetOf()
            "getPlatformShareParam" -> hashSetOf()
            "getPlatformParam" -> hashSetOf()
            "getBusinessRestUrl" -> hashSetOf("h5")
            "clear" -> hashSetOf("h5")
            "setLongCache" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    /**
     * port and extraCallbacks are unused. A null or empty name returns early, and an unknown name
     * reaches the empty else branch; in both cases the callback is not called.
     */
    override fun invoke(port: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (JsonObject) -> Unit>?) {
        if (methodName.isNullOrEmpty()) {
            return
        }
        return when (methodName) {
            "setItem" -> api.setItem(lifecycleOwner, params, callback)
            "getItem" -> api.getItem(lifecycleOwner, params, callback)
            "removeItem" -> api.removeItem(lifecycleOwner, params, callback)
            "setShareItem" -> api.setShareItem(lifecycleOwner, params, callback)
            "getShareItem" -> api.getShareItem(lifecycleOwner, params, callback)
            "removeShareItem" -> api.removeShareItem(lifecycleOwner, params, callback)
            "getPlatformPrivateParam" -> api.getPlatformPrivateParam(lifecycleOwner, params, callback)
            "getPlatformShareParam" -> api.getPlatformShareParam(lifecycleOwner, params, callback)
            "getPlatformParam" -> api.getPlatformParam(lifecycleOwner, params, callback)
            "getBusinessRestUrl" -> api.getBusinessRestUrl(params, callback)
            "clear" -> api.clear(lifecycleOwner, params, callback)
            "setLongCache" -> api.setLongCache(lifecycleOwner, params, callback)
            else -> {}
        }
    }

    /**
     * Must be set through injectLifecycleOwner first, or any branch but getBusinessRestUrl throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Created once on first use and shared by invoke and provideApi.
     */
    val api by lazy { ECBusinessStorageApi() }

    override fun provideApi(): ECBusinessStorageApi {
        return api
    }
}
