/*
 * Exposes the UI calls of ECAppletUIApi under the API name "ui" by mapping a method name string,
 * JSON params and a callback onto the matching call of one shared ECAppletUIApi instance. A
 * lifecycle owner must be injected through injectLifecycleOwner before invoke runs any branch that
 * passes it on, because reading the lateinit property earlier throws. For addWaterMark,
 * showDebugDialog, confirm and selectMulti, invoke first checks required string params and answers
 * through the callback with a failure instead of calling the API. The white, black and check list
 * providers return an empty set for every method name, unknown ones included.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * ECAppletUIApi 的包装器
*/
class ECAppletUIApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Created on first access and then reused, so provideApi and every invoke branch work on the
     * same instance.
     */
    val api: ECAppletUIApi by lazy {
        ECAppletUIApi()
    }

    override fun provideApi(): ECAppletUIApi {
        return api
    }

    /**
     * Assigned only by injectLifecycleOwner; the toast and selectMulti branches never read it, so
     * those two work even before injection.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * The 18 names here match the 18 branches of invoke one for one, so adding a method means
     * changing both places.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "addWaterMark",
            "removeWaterMark",
            "toast",
            "showDebugDialog",
            "confirm",
            "prompt",
            "showWaiting",
            "closeWaiting",
            "select",
            "selectMulti",
            "actionSheet",
            "popWindow",
            "pickDate",
            "pickDateTime",
            "pickTime",
            "pickMonth",
            "pullToRefreshEnable",
            "pullToRefreshStop"
        )
    }

    /**
     * port is forwarded only by the pullToRefreshEnable branch; callback may be null, in which
     * case failures are dropped silently.
     */
    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name, like an unmatched name in the else branch, returns without ever
        // invoking the callback.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "addWaterMark" -> {
                try {
                    // The element is read as a string after JsonNull is filtered out, so {"title":
                    // null}, {"title": ""} and a missing key all count as missing, while {"title":
                    // 5} passes as "5".
                    val titleIsMissed = params?.get("title")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (titleIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only once the title check has passed, so the API always sees a non-empty
                // title.
                api.addWaterMark(lifecycleOwner, params, callback)
            }
            "removeWaterMark" -> api.removeWaterMark(lifecycleOwner, params, callback)
            "toast" -> api.toast(params, callback)
            "showDebugDialog" -> {
                try {
                    // Same rule as the title check: a null, empty or absent debugInfo fails before
                    // the dialog is requested.
                    val debugInfoIsMissed = params?.get("debugInfo")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (debugInfoIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: debugInfo"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.showDebugDialog(lifecycleOwner, params, callback)
            }
            "confirm" -> {
                try {
                    // A confirm without a non-empty message never reaches the API, even though
                    // other fields may be present.
                    val messageIsMissed = params?.get("message")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (messageIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: message"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.confirm(lifecycleOwner, params, callback)
            }
            "prompt" -> api.prompt(lifecycleOwner, params, callback)
            "showWaiting" -> api.showWaiting(lifecycleOwner, params, callback)
            "closeWaiting" -> api.closeWaiting(lifecycleOwner, params, callback)
            "select" -> api.select(lifecycleOwner, params, callback)
            "selectMulti" -> {
                try {
                    // The three checks run in order title, items, choiceState, and only the first
                    // missing one is reported, e.g. params with only "items" fail with the title
                    // message.
                    val titleIsMissed = params?.get("title")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (titleIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: title"))
                        return
                    }
                    val itemsIsMissed = params?.get("items")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (itemsIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: items"))
                        return
                    }
                    val choiceStateIsMissed = params?.get("choiceState")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()
                    if (choiceStateIsMissed) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: choiceState"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Unlike most branches, this call gets no lifecycleOwner, so it does not depend on
                // injection.
                api.selectMulti(params, callback)
            }
            "actionSheet" -> api.actionSheet(lifecycleOwner, params, callback)
            "popWindow" -> api.popWindow(lifecycleOwner, params, callback)
            "pickDate" -> api.pickDate(lifecycleOwner, params, callback)
            "pickDateTime" -> api.pickDateTime(lifecycleOwner, params, callback)
            "pickTime" -> api.pickTime(lifecycleOwner, params, callback)
            "pickMonth" -> api.pickMonth(lifecycleOwner, params, callback)
            "pullToRefreshEnable" -> api.pullToRefreshEnable(lifecycleOwner, port, params, callback)
            "pullToRefreshStop" -> api.pullToRefreshStop(lifecycleOwner, params, callback)
            else -> { }
        }
    }

    /**
     * Fixed name returned for every call; it does not depend on any injected state.
     */
    override fun provideApiName(): String {
        return "ui"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * Each branch builds a fresh empty set, so a caller that adds to the returned set changes
     * nothing seen by later calls.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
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
     * Like the white list, every name, including null or unknown ones, yields a new empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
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
     * Every branch, including else, returns a new empty set, so no method carries check entries.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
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

}
