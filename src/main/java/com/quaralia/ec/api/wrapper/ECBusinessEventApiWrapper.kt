/*
 * Routes bridge calls named by a method-name string to one shared ECBusinessEventApi instance,
 * after checking that the JSON params carry a usable "key" for every method except "config". The
 * host calls injectLifecycleOwner before invoke, because most branches pass lifecycleOwner through
 * to the api. The name list and the white, black and check lists describe the nine exposed
 * methods, and provideApiName and provideApiLevel supply fixed identifiers. Each failed key check
 * reports through ECCallbackGenerator.applyFail and returns without touching the api.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessEventApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * EC 业务 Api 事件总线能力包装类
 *
 * 此方法内，实际执行逻辑要调用 [com.quaralia.ec.business.businessapi.ECBusinessEventApi]
 */
class ECBusinessEventApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Read by every invoke branch except "isRegisterEvent", so calling one of them before
     * injectLifecycleOwner makes Kotlin throw UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first access and then reused, so provideApi and invoke always work on the same
     * instance and any state it keeps.
     */
    val api: ECBusinessEventApi by lazy { ECBusinessEventApi() }

    override fun provideApi(): ECBusinessEventApi {
        return api
    }

    /**
     * Replaces any earlier owner, so later invoke calls hand the most recently injected owner to
     * the api.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
    * 对外方法
    * --------------------------------
    * config
    * registerEvent
    * unRegisterEvent
    * isRegisterEvent
    * dispatchEventToNative
    * on
    * once
    * emit
    * off
    */

    override fun provideMethodNames(): ArrayList<String> {
        // A new list is built on each call and holds the same nine names that invoke's when
        // branches handle.
        return arrayListOf(
            "config",
            "registerEvent",
            "unRegisterEvent",
            "isRegisterEvent",
            "dispatchEventToNative",
            "on",
            "once",
            "emit",
            "off"
        )
    }

    /**
     * Every known name and the else branch return a new empty set, so the result is empty for any
     * input, including null.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "config" -> hashSetOf()
            "registerEvent" -> hashSetOf()
            "unRegisterEvent" -> hashSetOf()
            "isRegisterEvent" -> hashSetOf()
            "dispatchEventToNative" -> hashSetOf()
            "on" -> hashSetOf()
            "once" -> hashSetOf()
            "emit" -> hashSetOf()
            "off" -> hashSetOf()

            else -> hashSetOf()
        }
    }

    /**
     * Like the white list, this is empty for every method name and a fresh set per call.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "config" -> hashSetOf()
            "registerEvent" -> hashSetOf()
            "unRegisterEvent" -> hashSetOf()
            "isRegisterEvent" -> hashSetOf()
            "dispatchEventToNative" -> hashSetOf()
            "on" -> hashSetOf()
            "once" -> hashSetOf()
            "emit" -> hashSetOf()
            "off" -> hashSetOf()

            else -> hashSetOf()
        }
    }

    /**
     * Empty for every method name as well, and a new set on each call.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String>{
        return when (methodName) {
            "config" -> hashSetOf()
            "registerEvent" -> hashSetOf()
            "unRegisterEvent" -> hashSetOf()
            "isRegisterEvent" -> hashSetOf()
            "dispatchEventToNative" -> hashSetOf()
            "on" -> hashSetOf()
            "once" -> hashSetOf()
            "emit" -> hashSetOf()
            "off" -> hashSetOf()

            else -> hashSetOf()
        }
    }

    /**
     * Only callback is used to report results and failures here; extraCallbacks is not read. A
     * name outside the nine handled ones matches no branch, so nothing runs and callback is never
     * invoked.
     */
    override fun invoke(port: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (params: JsonObject) -> Unit>?) {
        // A null or empty name returns without calling callback, so the caller gets no reply at
        // all.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // Eight of the nine branches repeat the same key check before delegating, while "config"
        // goes straight to the api.
        when (methodName) {
            "registerEvent" -> {
                try {
                    // The first test fails when params is null, "key" is absent (null != false is
                    // true) or "key" is JSON null. Otherwise asString is tried: {"key":"login"}
                    // passes, {"key":7} passes because asString yields "7", and {"key":""} fails
                    // the empty check. All failures send "required string param: key".
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    // Catches what asString throws for a value it cannot read as a string, such as
                    // {"key":{}}. The caller then gets the exception text instead of the fixed
                    // message, and the api is not called.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Only this branch forwards the port argument, placed between the owner and
                // params.
                api.registerEvent(
                    lifecycleOwner,
port
                    , params, callback
                )
            }
            "config" -> {
// "config" has no key requirement, so params may be null or lack "key" when they reach the api.
api.config(
                    lifecycleOwner
                    , params, callback
                )
            }
            "dispatchEventToNative" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Gets the same owner, params and callback as "on", "off", "emit", "once" and
                // "unRegisterEvent", with the key already checked above.
                api.dispatchEventToNative(
                    lifecycleOwner
                    , params, callback
                )
            }
            "unRegisterEvent" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.unRegisterEvent(
                    lifecycleOwner
                    , params, callback
                )
            }
            "on" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.on(
                    lifecycleOwner
                    , params, callback
                )
            }
            "off" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.off(
                    lifecycleOwner
                    , params, callback
                )
            }
            "emit" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.emit(
                    lifecycleOwner
                    , params, callback
                )
            }
            "once" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.once(
                    lifecycleOwner
                    , params, callback
                )
            }
            "isRegisterEvent" -> {
                try {
                    if (params?.get("key")?.isJsonNull != false || params?.get(
                            "key"
                        ).run { this?.asString }.isNullOrEmpty()
                    ) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                }
                catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // This is the only call that takes no lifecycleOwner, so it works even before
                // injectLifecycleOwner has been called.
                api.isRegisterEvent(
                    params, callback
                )
            }
        }
    }

    /**
     * Returns the constant 2 on every call.
     */
    override fun provideApiLevel(): Int = 2

    /**
     * Returns the constant "event" on every call.
     */
    override fun provideApiName(): String = "event"
}
