/*
 * Dispatches three tool operations (getAppParams, getLanguageType, cleanCookie) by name to one
 * lazily created ECToolApi, passing along the JsonObject params and the optional callback.
 * provideApi returns the same instance. All three list providers return empty sets. No dispatched
 * branch reads lifecycleOwner, so invoke does not depend on injectLifecycleOwner. The wrapper
 * reports level 0 and the name "wplutil".
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECToolApi
import com.google.gson.JsonObject

/**
 * 功  能：【工具方法】接口 的包装机类；<br>
 */
class ECToolApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * LifecycleOwner，由 [injectLifecycleOwner] 方法赋值
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * 提供接口 【工具方法】 的实现类对象
     */
    override fun provideApi(): ECToolApi {
        return api
    }

    /**
     * Built on first access and reused afterwards by both provideApi and invoke.
     */
    val api: ECToolApi by lazy {
        ECToolApi()
    }

    /**
     * 提供方法名列表
     */
    override fun provideMethodNames(): ArrayList<String> {
        // Returns a new list on each call, in the same order as the invoke branches.
        val result = ArrayList<String>()

        result.add("getAppParams")
        result.add("getLanguageType")
        result.add("cleanCookie")

        return result
    }

    /**
     * 白名单映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Known, unknown and null names all get an empty set, here and in the black and check
        // lists.
        when (methodName) {
            "getAppParams" -> return HashSet()
            "getLanguageType" -> return HashSet()
            "cleanCookie" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 黑名单映射:传入方法名称`method`,返回对应的端口列表。
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getAppParams" -> return HashSet()
            "getLanguageType" -> return HashSet()
            "cleanCookie" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 检查映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getAppParams" -> return HashSet()
            "getLanguageType" -> return HashSet()
            "cleanCookie" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 调用接口，按方法名分发到接口实现
     */
    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without invoking callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // An unlisted name matches no branch and leaves callback uncalled.
        when (methodName) {
            "getAppParams" -> api.getAppParams(params, callback)
            "getLanguageType" -> api.getLanguageType(params, callback)
            "cleanCookie" -> api.cleanCookie(params, callback)
        }
    }

    /**
     * 提供当前的接口的API版本号。
     */
    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * 提供当前的接口系统的名称
     */
    override fun provideApiName(): String {
        return "wplutil"
    }

}
