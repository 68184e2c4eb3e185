/*
 * Wraps an ECApi object so that a caller can dispatch to it by method name. It exposes the API's
 * name, permission level and method names. It also gives per-method check, black and white key
 * sets, each as a HashSet, for a method name that may be null. invoke takes an optional port and
 * callback, and extraCallbacks defaults to null. The lifecycle owner type L is left generic.
 */
package com.quaralia.ec.ecapi.annotation

import com.google.gson.JsonObject

interface IECLifecycleWrapper<L> {
    /**
     * 为存在异步回调的ECApiMethods注入生命周期owner用以解决异步回调生命周期造成的内存泄露。
     */
    fun injectLifecycleOwner(lifecycleOwner: L)

    /**
     * 提供路由/ECApiMethod组。
     */
    fun provideApi(): IECApi

    /**
     * 提供路由API(Object)的名字。
     */
    fun provideApiName(): String

    /**
     * 提供路由API(Object)的权限等级。
     */
    fun provideApiLevel(): Int

    /**
     * 提供API(Object)内所有方法名集合。
     */
    fun provideMethodNames(): List<String>

    /**
     * 提供需要检查入参存在性的key集合。
     */
    fun provideCheckListByMethodName(methodName: String?): HashSet<String>

    /**
     * 提供不允许传入的key集合。
     */
    fun provideBlackListByMethodName(methodName: String?): HashSet<String>

    /**
     * 限制入参key内的values内容。
     */
    fun provideWhiteListByMethodName(methodName: String?): HashSet<String>

    /**
     * 做参数校验（存在性，合法性）并调用对应的ECApiMethod。
     */
    fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>? = null
    )
}
