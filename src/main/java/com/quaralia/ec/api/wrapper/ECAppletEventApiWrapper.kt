/*
 * Routes bridge calls for the "event" API to one shared ECAppletEventApi instance, after checking
 * that the call's params carry a non-empty string "key" for every method except "config". invoke
 * picks the branch by functionName, reports a failed check through actionCallback with
 * ECCallbackGenerator.applyFail and then stops, or else passes the params and the injected
 * LifecycleOwner on to the api. injectLifecycleOwner has to run before invoke reaches any branch
 * except isRegisterEvent, because lifecycleOwner is lateinit and reading it unset throws
 * UninitializedPropertyAccessException. The white, black and check lists are empty for every
 * method name.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

// ECAppletEventApi的包装类，主要起到以下作用：
// 1. 解析Js调用原生方法时的(String ec_port, String functionName， JsonObject params)参数
// 2. 判空处理，对parames内指定类型参数进行判空处理，降低外部Api的判空成本
// 3. 名单管理，白名单、黑名单、检查名单在这里提供
class ECAppletEventApiWrapper() : IECLifecycleWrapper<LifecycleOwner> {

    // 生成ECAppletEventApi的实例，所有的外部api都是由ECAppletEventApi提供，包装类仅作于调用过程中的判空处理
    val api: ECAppletEventApi by lazy {
        // Kotlin's default lazy is synchronized, so the instance is built once, on the first read
        // through api or provideApi, even when the first reads come from several threads.
        ECAppletEventApi()
    }

    // 回传ECAppletEventApi的实例
    override fun provideApi(): ECAppletEventApi {
        // Hands out the same instance that invoke calls into, so direct callers and bridge calls
        // share whatever state that object keeps.
        return api
    }

    // 注入LifecycleOwner
    lateinit var lifecycleOwner: LifecycleOwner
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        // Each call replaces the previous owner, and every later invoke uses the newest one.
        this.lifecycleOwner = l
    }

    // 生成一个Api列表，用于管理当前接口有多少个方法（仅方法名）
    override fun provideMethodNames(): ArrayList<String> {
        // These names must match the when branches in invoke exactly, because that when has no
        // else: a name listed here without a branch does nothing and sends no callback.
        val apiList = arrayListOf<String>()
        apiList.add("registerEvent")
        apiList.add("unRegisterEvent")
        apiList.add("isRegisterEvent")
        apiList.add("dispatchEventToNative")
        apiList.add("config")
        apiList.add("on")
        apiList.add("once")
        apiList.add("emit")
        apiList.add("off")
        return apiList
    }

    // ================================白名单=========================================
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Every branch, including else, returns a new empty set, so the result is the same for any
        // methodName, null included.
        when (methodName) {
            "registerEvent" -> {
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                return hashSetOf()
            }

            "config" -> {
                return hashSetOf()
            }

            "on" -> {
                return hashSetOf()
            }

            "once" -> {
                return hashSetOf()
            }

            "emit" -> {
                return hashSetOf()
            }

            "off" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    // ================================黑名单=========================================
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // As with the white list, every name and null give a new empty set.
        when (methodName) {
            "registerEvent" -> {
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                return hashSetOf()
            }

            "config" -> {
                return hashSetOf()
            }

            "on" -> {
                return hashSetOf()
            }

            "once" -> {
                return hashSetOf()
            }

            "emit" -> {
                return hashSetOf()
            }

            "off" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    // ================================检查请求参数白名单=====================================
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // Every name and null give a new empty set here too, so no request parameter is named for
        // checking.
        when (methodName) {
            "registerEvent" -> {
                return hashSetOf()
            }

            "unRegisterEvent" -> {
                return hashSetOf()
            }

            "isRegisterEvent" -> {
                return hashSetOf()
            }

            "dispatchEventToNative" -> {
                return hashSetOf()
            }

            "config" -> {
                return hashSetOf()
            }

            "on" -> {
                return hashSetOf()
            }

            "once" -> {
                return hashSetOf()
            }

            "emit" -> {
                return hashSetOf()
            }

            "off" -> {
                return hashSetOf()
            }

            else -> return hashSetOf()
        }
    }

    // 外部接口调用原生，在这里会进行统一的处理和分发
    override fun invoke(
        ecPort: String?,
        functionName: String?,
        params: JsonObject?,
        actionCallback: ((JsonObject) -> Unit)?,
        callbackMap: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns without touching actionCallback, so the JS side gets no
        // reply, and the same holds for any unknown name that matches no branch below.
        if (functionName.isNullOrEmpty()) return
        when (functionName) {
            "registerEvent" -> {
                try {
                    // The check fails when params is null or has no "key" (get gives null, so ?:
                    // true applies), when key is JSON null, or when its string is empty. For
                    // example, {"key":""} gets "required string param: key", while {"key":5}
                    // passes because asString gives "5".
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    // A key that Gson cannot read as one string, such as an object, makes asString
                    // throw, and the exception text is sent as the failure instead.
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // This is the only branch that passes ecPort on to the api.
                api.registerEvent(lifecycleOwner, ecPort, params, actionCallback)
            }

            "unRegisterEvent" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Unlike registerEvent, this call gets no ecPort.
                api.unRegisterEvent(lifecycleOwner, params, actionCallback)
            }

            "isRegisterEvent" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // This branch does not read lifecycleOwner, so it works even before
                // injectLifecycleOwner has run.
                api.isRegisterEvent(params, actionCallback)
            }

            "dispatchEventToNative" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.dispatchEventToNative(lifecycleOwner, params, actionCallback)
            }

            "config" -> {
                // config skips the key check, so params can reach the api as null or without a
                // key.
                api.config(lifecycleOwner, params, actionCallback)
            }

            "on" -> {
                try {
                    // Same key rule as registerEvent: a missing, JSON null or empty key, or one
                    // that is not a single string, answers with applyFail and returns.
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // It is reached only after the key check above has passed.
                api.on(lifecycleOwner, params, actionCallback)
            }

            "once" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Checked and dispatched the same way as on, with the same lifecycleOwner.
                api.once(lifecycleOwner, params, actionCallback)
            }

            "emit" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Only the key is checked, and any other fields of params go to the api unread.
                api.emit(lifecycleOwner, params, actionCallback)
            }

            "off" -> {
                try {
                    if(params?.get("key")?.isJsonNull?: true || params?.get("key")?.asString.isNullOrEmpty()){
                        actionCallback?.invoke(ECCallbackGenerator.applyFail("required string param: key"))
                        return
                    }
                } catch (e: Exception) {
                    actionCallback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // After a failed check the api is never called, so the only answer the caller gets
                // is the applyFail result.
                api.off(lifecycleOwner, params, actionCallback)
            }

        }
    }

    // 取名，取名作为Js端调用的标识（eg：event）
    override fun provideApiName(): String {
        return "event"
    }

    // Api等级
    override fun provideApiLevel(): Int {
        // It is a fixed 0, and nothing in this class reads it.
        return 0
    }

}
