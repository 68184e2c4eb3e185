/*
 * Exposes the runtime API to a bridge under the name "runtime", reporting its level, method list
 * and per-method sets drawn from "h5", "mp" and "weex". It sends each invoke call, chosen by
 * method name, to a lazily created ECAppletRuntimeApi. clearCache, canIUse, the three location
 * methods and the two GPS signal methods pass the injected lifecycle owner, so
 * injectLifecycleOwner must run first. clipboard, openUrl, isApplicationExist and updateGPSSignals
 * check their required parameter before calling the API and report a failure through the callback.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECAppletRuntimeApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Throws UninitializedPropertyAccessException if an owner-using branch of invoke runs before
     * injectLifecycleOwner has set it.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created on first access from provideApi or invoke, after which both share the same instance.
     */
    val api: ECAppletRuntimeApi by lazy { ECAppletRuntimeApi() }

    override fun provideApi(): ECAppletRuntimeApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "runtime"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideMethodNames(): ArrayList<String> {
        // Holds twelve names, one per branch in invoke and per case in each set provider. Keep all
        // four in step when adding or renaming a method.
        return arrayListOf("launchApp","clearCache","clipboard","openUrl","isApplicationExist","openSetting","canIUse","getGeolocation","startLocationUpdate","stopLocationUpdate","updateGPSSignals","closeGPSSignals")
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // For isApplicationExist, openSetting, getGeolocation and startLocationUpdate, this set
        // and the check-list set share no entry and together hold h5, mp and weex. For example,
        // isApplicationExist has mp and weex here and h5 in the check list. updateGPSSignals and
        // closeGPSSignals list only mp here.
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("mp","weex")
            "openSetting" -> hashSetOf("mp","weex")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("h5")
            "startLocationUpdate" -> hashSetOf("h5")
            "stopLocationUpdate" -> hashSetOf()
            "updateGPSSignals" -> hashSetOf("mp")
            "closeGPSSignals" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Every case, including an unknown name, returns a new empty set.
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf()
            "openSetting" -> hashSetOf()
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf()
            "startLocationUpdate" -> hashSetOf()
            "stopLocationUpdate" -> hashSetOf()
            "updateGPSSignals" -> hashSetOf()
            "closeGPSSignals" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // Each name without a listed set, and any unknown name, gets a new empty set. Because each
        // call builds a new set, changing one never affects a later call.
        return when (methodName) {
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("h5")
            "openSetting" -> hashSetOf("h5")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("mp","weex")
            "startLocationUpdate" -> hashSetOf("mp","weex")
            "stopLocationUpdate" -> hashSetOf()
            "updateGPSSignals" -> hashSetOf()
            "closeGPSSignals" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((response: JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns before any callback. An unrecognised name matches no
        // branch, so its callback is never called.
        methodName.orEmpty().run {
            when {
                isEmpty() -> return
                equals("launchApp") -> {
                    api.launchApp(params, callback)
                }
                equals("clearCache") -> {
                    api.clearCache(lifecycleOwner, params, callback)
                }
                equals("clipboard") -> {
                    try {
                        // Rejects a null params, a missing or JSON-null text and an empty string,
                        // so an empty text never reaches api.clipboard. A non-primitive value
                        // makes asString throw, and the catch returns the exception text.
                        if (params?.get("text")?.isJsonNull != false || params?.get("text")?.asString.isNullOrEmpty()) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required string param: text")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.clipboard(params, callback)
                }
                equals("openUrl") -> {
                    try {
                        // This is the same check on url; for example, {"url": null} fails with
                        // "required string param: url".
                        if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required string param: url")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.openUrl(params, callback)
                }
                equals("isApplicationExist") -> {
                    try {
                        // This is the same string check on packageName, made before the API is
                        // asked about the package.
                        if (params?.get("packageName")?.isJsonNull != false || params?.get("packageName")?.asString.isNullOrEmpty()) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required string param: packageName")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.isApplicationExist(params, callback)
                }
                equals("openSetting") -> {
                    api.openSetting(params, callback)
                }
                equals("canIUse") -> {
                    api.canIUse(lifecycleOwner, params, callback)
                }
                equals("getGeolocation") -> {
                    api.getGeolocation(lifecycleOwner, params, callback)
                }
                equals("startLocationUpdate") -> {
                    api.startLocationUpdate(lifecycleOwner, params, callback)
                }
                equals("stopLocationUpdate") -> {
                    api.stopLocationUpdate(lifecycleOwner, params, callback)
                }
                equals("updateGPSSignals") -> {
                    try {
                        // Only a missing params or strength gives null here. {"strength": 2} and
                        // {"strength": "2"} both pass as 2. {"strength": "x"} or a JSON-null
                        // strength throws, and the catch reports the exception text.
                        if (params?.get("strength")?.asInt == null) {
                            callback?.invoke(
                                ECCallbackGenerator.applyFail("required int param: strength")
                            )
                            return
                        }
                    } catch (e: Exception) {
                        callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                        return
                    }
                    api.updateGPSSignals(lifecycleOwner, params, callback)
                }
                equals("closeGPSSignals") -> {
                    api.closeGPSSignals(lifecycleOwner, params, callback)
                }
            }
        }
    }
}
