/*
 * Dispatches personal-feature calls by name. invoke takes a method name string, a JsonObject of
 * params and an optional callback, and forwards them to the matching method on one lazily created
 * ECPersonalApi, which provideApi also returns. provideMethodNames lists the nine accepted names,
 * and all three list providers return empty sets. A LifecycleOwner must be injected before
 * checkAppUpdate or jumpPrivacy is dispatched. The wrapper reports level 1 and the name
 * "personal".
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECPersonalApi
import com.google.gson.JsonObject

/**
 * 功  能：【个人】接口 的包装机类；<br>
 */
class ECPersonalApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * LifecycleOwner，由 [injectLifecycleOwner] 方法赋值
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Stores the owner read by the checkAppUpdate and jumpPrivacy branches of invoke. Dispatching
     * either of them before this runs throws UninitializedPropertyAccessException from the
     * lateinit read. A later call replaces the stored owner.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * 提供接口 【个人】 的实现类对象
     */
    override fun provideApi(): ECPersonalApi {
        return api
    }

    /**
     * Created on the first call to provideApi or the first dispatched invoke, and the same
     * instance is used after that. Kotlin's default lazy initializes under a lock, so concurrent
     * first access still creates only one object.
     */
    val api: ECPersonalApi by lazy {
        ECPersonalApi()
    }

    /**
     * 提供方法名列表
     */
    override fun provideMethodNames(): ArrayList<String> {
        // Builds a new list on each call, so a caller that edits the result does not affect later
        // calls. The order matches the branches in invoke.
        val result = ArrayList<String>()

        result.add("providePersonalInfo")
        result.add("changeMessageNotificationOn")
        result.add("clearCache")
        result.add("changeLanguage")
        result.add("checkAppUpdate")
        result.add("jumpPrivacy")
        result.add("logout")
        result.add("changeRole")
        result.add("cancel")

        return result
    }

    /**
     * 白名单映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Each listed name returns a new empty set, and so do null and unknown names through the
        // final return. The black and check lists below behave the same way.
        when (methodName) {
            "providePersonalInfo" -> return HashSet()
            "changeMessageNotificationOn" -> return HashSet()
            "clearCache" -> return HashSet()
            "changeLanguage" -> return HashSet()
            "checkAppUpdate" -> return HashSet()
            "jumpPrivacy" -> return HashSet()
            "logout" -> return HashSet()
            "changeRole" -> return HashSet()
            "cancel" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 黑名单映射:传入方法名称`method`,返回对应的端口列表。
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "providePersonalInfo" -> return HashSet()
            "changeMessageNotificationOn" -> return HashSet()
            "clearCache" -> return HashSet()
            "changeLanguage" -> return HashSet()
            "checkAppUpdate" -> return HashSet()
            "jumpPrivacy" -> return HashSet()
            "logout" -> return HashSet()
            "changeRole" -> return HashSet()
            "cancel" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 检查映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "providePersonalInfo" -> return HashSet()
            "changeMessageNotificationOn" -> return HashSet()
            "clearCache" -> return HashSet()
            "changeLanguage" -> return HashSet()
            "checkAppUpdate" -> return HashSet()
            "jumpPrivacy" -> return HashSet()
            "logout" -> return HashSet()
            "changeRole" -> return HashSet()
            "cancel" -> return HashSet()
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
        // A null or empty name returns without invoking callback, so the caller gets no response.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // A name that is not listed matches no branch, so no api method runs and callback is never
        // invoked.
        when (methodName) {
            "providePersonalInfo" -> api.providePersonalInfo(params, callback)
            "changeMessageNotificationOn" -> api.changeMessageNotificationOn(params, callback)
            "clearCache" -> api.clearCache(params, callback)
            "changeLanguage" -> api.changeLanguage(params, callback)
            "checkAppUpdate" -> api.checkAppUpdate(lifecycleOwner, params, callback)
            "jumpPrivacy" -> api.jumpPrivacy(lifecycleOwner, params, callback)
            "logout" -> api.logout(params, callback)
            "changeRole" -> api.changeRole(params, callback)
            "cancel" -> api.cancel(params, callback)
        }
    }

    /**
     * 提供当前的接口的API版本号。
     */
    override fun provideApiLevel(): Int {
        return 1
    }

    /**
     * 提供当前的接口系统的名称
     */
    override fun provideApiName(): String {
        return "personal"
    }

}
