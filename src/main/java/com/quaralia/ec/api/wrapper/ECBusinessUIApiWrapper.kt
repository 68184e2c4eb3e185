/*
 * Dispatches bridge calls, named by a string, to one ECBusinessUIApi instance, and checks required
 * string parameters for a few methods before forwarding. A caller injects a LifecycleOwner, may
 * read the method names, the per-method lists, the api name and the level, and then calls invoke
 * with a method name, JSON params and a callback. injectLifecycleOwner must run before invoke for
 * every method that passes lifecycleOwner on, because reading an unset lateinit property throws.
 * When a check fails, the callback gets an ECCallbackGenerator.applyFail result and the api method
 * is not called.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.business.businessapi.ECBusinessUIApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class ECBusinessUIApiWrapper: IECLifecycleWrapper<LifecycleOwner> {
    /**
     * Kotlin's default lazy is synchronized, so the api is built once, on the first provideApi or
     * invoke call, and that same instance serves every later call.
     */
    val api by lazy { ECBusinessUIApi() }
    /**
     * Every invoke branch except toast and selectMulti reads this, so those calls throw
     * UninitializedPropertyAccessException until injectLifecycleOwner has run.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    override fun provideApi(): ECBusinessUIApi = api
    /**
     * A second injection replaces the first owner, and later invoke calls pass the newest one.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }
    /**
     * A fresh list of 19 names is built on each call, in the same order as the branches in invoke.
     * A branch added to invoke needs its name added here as well.
     */
    override fun provideMethodNames(): ArrayList<String> {
        val methodList = arrayListOf<String>()
        methodList.add("toastAndEvent")
        methodList.add("addWaterMark")
        methodList.add("removeWaterMark")
        methodList.add("toast")
        methodList.add("showDebugDialog")
        methodList.add("confirm")
        methodList.add("prompt")
        methodList.add("showWaiting")
        methodList.add("closeWaiting")
        methodList.add("select")
        methodList.add("selectMulti")
        methodList.add("actionSheet")
        methodList.add("popWindow")
        methodList.add("pickDate")
        methodList.add("pickDateTime")
        methodList.add("pickTime")
        methodList.add("pickMonth")
        methodList.add("pullToRefreshEnable")
        methodList.add("pullToRefreshStop")
        return methodList
    }
    /**
     * Every branch, else included, returns a new empty set, so a named, unknown or null method all
     * give the same result.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName) {
            "toastAndEvent" -> hashSetOf()
            "addWaterMark" -> hashSetOf()
            "removeWaterMark" -> hashSetOf()
            "toast" -> hashSetOf()
            "showDebugDialog" -> hashSetOf()
            "confirm" -> hashSetOf()
            "prompt" -> hashSetOf()
            "showWaiting" -> hashSetOf()
            "closeWaiting" -> hashSetOf()
            "select" -> hashSetOf()
            "selectMulti" -> hashSetOf()
            "actionSheet" -> hashSetOf()
            "popWindow" -> hashSetOf()
            "pickDate" -> hashSetOf()
            "pickDateTime" -> hashSetOf()
            "pickTime" -> hashSetOf()
            "pickMonth" -> hashSetOf()
            "pullToRefreshEnable" -> hashSetOf()
            "pullToRefreshStop" -> hashSetOf()
            else -> hashSetOf()
        }
    }
    /**
     * Like the white list, every branch returns an empty set whatever methodName is.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName) {
            "toastAndEvent" -> hashSetOf()
            "addWaterMark" -> hashSetOf()
            "removeWaterMark" -> hashSetOf()
            "toast" -> hashSetOf()
            "showDebugDialog" -> hashSetOf()
            "confirm" -> hashSetOf()
            "prompt" -> hashSetOf()
            "showWaiting" -> hashSetOf()
            "closeWaiting" -> hashSetOf()
            "select" -> hashSetOf()
            "selectMulti" -> hashSetOf()
            "actionSheet" -> hashSetOf()
            "popWindow" -> hashSetOf()
            "pickDate" -> hashSetOf()
            "pickDateTime" -> hashSetOf()
            "pickTime" -> hashSetOf()
            "pickMonth" -> hashSetOf()
            "pullToRefreshEnable" -> hashSetOf()
            "pullToRefreshStop" -> hashSetOf()
            else -> hashSetOf()
        }
    }
    /**
     * Every branch returns an empty set here too, so no method gets any names to check.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName) {
            "toastAndEvent" -> hashSetOf()
            "addWaterMark" -> hashSetOf()
            "removeWaterMark" -> hashSetOf()
            "toast" -> hashSetOf()
            "showDebugDialog" -> hashSetOf()
            "confirm" -> hashSetOf()
            "prompt" -> hashSetOf()
            "showWaiting" -> hashSetOf()
            "closeWaiting" -> hashSetOf()
            "select" -> hashSetOf()
            "selectMulti" -> hashSetOf()
            "actionSheet" -> hashSetOf()
            "popWindow" -> hashSetOf()
            "pickDate" -> hashSetOf()
            "pickDateTime" -> hashSetOf()
            "pickTime" -> hashSetOf()
            "pickMonth" -> hashSetOf()
            "pullToRefreshEnable" -> hashSetOf()
            "pullToRefreshStop" -> hashSetOf()
            else -> hashSetOf()
        }
    }
    /**
     * port is forwarded only to pullToRefreshEnable. A name that has no branch falls through the
     * when with no effect, and the callback is never invoked for it.
     */
    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((result: JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((result: JsonObject) -> Unit)>?,
    ) {
        when(methodName) {
            // A null name returns without calling back.
            null -> return
            "toastAndEvent" -> api.toastAndEvent(
                lifecycleOwner,
                params,
                callback
            )
            "addWaterMark" -> {
                // The try covers only the parameter check, so exceptions thrown inside
                // api.addWaterMark reach the caller of invoke.
                try {
                    // A missing key, a JSON null or an empty string all fail the check. The return
                    // inside the inline run leaves invoke itself. For {"title": ""} the callback
                    // gets "required string param: title", while {"title": 5} passes as "5". The
                    // api still receives the original params object, not this local value.
                    val title: String = params?.get("title")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    // A non-primitive value makes asString throw. For example, {"title": {}} ends
                    // up here, and the exception text is reported.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.addWaterMark(
                    lifecycleOwner,
                    params,
                    callback
                )
            }
            "removeWaterMark" -> api.removeWaterMark(
                lifecycleOwner,
                params,
                callback
            )
            "toast" -> api.toast(
                params,
                callback
            )
            "showDebugDialog" -> {
                try {
                    // Same check as for title, applied to debugInfo before the dialog call.
                    val debugInfo: String = params?.get("debugInfo")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: debugInfo"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.showDebugDialog(
                    lifecycleOwner,
                    params,
                    callback
                )
            }
            "confirm" -> {
                try {
                    // The same check is applied to message, so a confirm call with an empty or
                    // missing message never reaches the api.
                    val message: String = params?.get("message")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: message"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.confirm(
                    lifecycleOwner,
                    params,
                    callback
                )
            }
            "prompt" -> api.prompt(
                lifecycleOwner,
                params,
                callback
            )
            "showWaiting" -> api.showWaiting(
                lifecycleOwner,
                params,
                callback
            )
            "closeWaiting" -> api.closeWaiting(
                lifecycleOwner,
                params,
                callback
            )
            "select" -> api.select(
                lifecycleOwner,
                params,
                callback
            )
            "selectMulti" -> {
                try {
                    // The three keys are checked in order, and only the first failing one is
                    // reported. For {"title":"A"} the callback gets "required string param:
                    // items", and choiceState is never read.
                    val title: String = params?.get("title")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                    // items must be readable as a string. A JSON array with two or more elements
                    // makes Gson's asString throw IllegalStateException, which the catch below
                    // turns into a fail result.
                    val items: String = params?.get("items")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: items"))
                        return
                    }
                    val choiceState: String = params?.get("choiceState")?.takeIf { !it.isJsonNull }?.asString.takeIf { !it.isNullOrEmpty() } ?: run {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: choiceState"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Unlike most branches, this passes no lifecycleOwner, so it can run before
                // injectLifecycleOwner.
                api.selectMulti(
                    params,
                    callback
                )
            }
            "actionSheet" -> api.actionSheet(
                lifecycleOwner,
                params,
                callback
            )
            "popWindow" -> api.popWindow(
                lifecycleOwner,
                params,
                callback
            )
            "pickDate" -> api.pickDate(
                lifecycleOwner,
                params,
                callback
            )
            "pickDateTime" -> api.pickDateTime(
                lifecycleOwner,
                params,
                callback
            )
            "pickTime" -> api.pickTime(
                lifecycleOwner,
                params,
                callback
            )
            "pickMonth" -> api.pickMonth(
                lifecycleOwner,
                params,
                callback
            )
            "pullToRefreshEnable" -> api.pullToRefreshEnable(
                lifecycleOwner,
                port,
                params,
                callback
            )
            "pullToRefreshStop" -> api.pullToRefreshStop(
                lifecycleOwner,
                params,
                callback
            )
        }
    }
    /**
     * Both values are constants returned whatever the wrapper's state.
     */
    override fun provideApiName(): String = "ui"
    override fun provideApiLevel(): Int = 2
}
