/*
 * Exposes the "runtime" API, at level 2, by mapping method-name strings onto calls to a single
 * lazily created ECBusinessRuntimeApi. For each name in provideMethodNames it supplies three
 * string sets (white, black and check lists) built from fixed when tables. invoke routes a call by
 * name, passing the parameters, the callback and, for most methods, the injected LifecycleOwner.
 * injectLifecycleOwner has to run before invoke reaches any branch that reads lifecycleOwner. Four
 * methods have their parameters checked here first; failures go to the callback through
 * ECCallbackGenerator.applyFail.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessRuntimeApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECBusinessRuntimeApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    override fun provideApiLevel() = 2

    override fun provideApiName() = "runtime"

    /**
     * Lists the 23 names that invoke dispatches; a name added here also needs a branch in invoke
     * and an entry in each list table, or it falls into their else branches.
     */
    override fun provideMethodNames() = arrayListOf("getAppKey", "getAppVersion", "getPlatformUrl", "getPluginVersion", "securityType", "platform", "pluginIsEnable", "checkUpdate", "log", "logPanel", "getEjsVersion", "launchApp", "clearCache", "clipboard", "openUrl", "isApplicationExist", "openSetting", "canIUse", "getGeolocation", "startLocationUpdate", "stopLocationUpdate", "updateGPSSignals", "closeGPSSignals")

    /**
     * Names missing from the table, or null, get a new empty set. getGeolocation and
     * startLocationUpdate hold "h5" here and "mp" and "weex" in the check list, the reverse of
     * getAppKey, getPlatformUrl, securityType, platform, isApplicationExist and openSetting.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppKey" -> hashSetOf("mp", "weex")
            "getAppVersion" -> hashSetOf()
            "getPlatformUrl" -> hashSetOf("mp", "weex")
            "getPluginVersion" -> hashSetOf()
            "securityType" -> hashSetOf("mp", "weex")
            "platform" -> hashSetOf("mp", "weex")
            "pluginIsEnable" -> hashSetOf()
            "checkUpdate" -> hashSetOf()
            "log" -> hashSetOf()
            "logPanel" -> hashSetOf()
            "getEjsVersion" -> hashSetOf()
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("mp", "weex")
            "openSetting" -> hashSetOf("mp", "weex")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("h5")
            "startLocationUpdate" -> hashSetOf("h5")
            "stopLocationUpdate" -> hashSetOf()
            "updateGPSSignals" -> hashSetOf("mp")
            "closeGPSSignals" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }

    /**
     * Only getAppKey, getPlatformUrl, securityType and platform carry a non-empty set here, each
     * holding "isv".
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppKey" -> hashSetOf("isv")
            "getAppVersion" -> hashSetOf()
            "getPlatformUrl" -> hashSetOf("isv")
            "getPluginVersion" -> hashSetOf()
            "securityType" -> hashSetOf("isv")
            "platform" -> hashSetOf("isv")
            "pluginIsEnable" -> hashSetOf()
            "checkUpdate" -> hashSetOf()
            "log" -> hashSetOf()
            "logPanel" -> hashSetOf()
            "getEjsVersion" -> hashSetOf()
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

    /**
     * Every call returns a new HashSet, so a caller can change the result without touching later
     * results.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getAppKey" -> hashSetOf("h5")
            "getAppVersion" -> hashSetOf()
            "getPlatformUrl" -> hashSetOf("h5")
            "getPluginVersion" -> hashSetOf()
            "securityType" -> hashSetOf("h5")
            "platform" -> hashSetOf("h5")
            "pluginIsEnable" -> hashSetOf()
            "checkUpdate" -> hashSetOf()
            "log" -> hashSetOf()
            "logPanel" -> hashSetOf()
            "getEjsVersion" -> hashSetOf()
            "launchApp" -> hashSetOf()
            "clearCache" -> hashSetOf()
            "clipboard" -> hashSetOf()
            "openUrl" -> hashSetOf()
            "isApplicationExist" -> hashSetOf("h5")
            "openSetting" -> hashSetOf("h5")
            "canIUse" -> hashSetOf()
            "getGeolocation" -> hashSetOf("mp", "weex")
            "startLocationUpdate" -> hashSetOf("mp", "weex")
            "stopLocationUpdate" -> hashSetOf()
            "updateGPSSignals" -> hashSetOf()
            "closeGPSSignals" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * port and extraCallbacks are never read. Unknown names hit the empty else branch, so their
     * callback is never called.
     */
    override fun invoke(port: String?, methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (JsonObject) -> Unit>?) {
        // A null or empty name returns here without calling the callback.
        if (methodName.isNullOrEmpty()) {
            return
        }
        return when (methodName) {
            "getAppKey" -> api.getAppKey(lifecycleOwner, params, callback)
            "getAppVersion" -> api.getAppVersion(lifecycleOwner, params, callback)
            "getPlatformUrl" -> api.getPlatformUrl(lifecycleOwner, params, callback)
            "getPluginVersion" -> api.getPluginVersion(lifecycleOwner, params, callback)
            "securityType" -> api.securityType(lifecycleOwner, params, callback)
            "platform" -> api.platform(lifecycleOwner, params, callback)
            "pluginIsEnable" -> api.pluginIsEnable(lifecycleOwner, params, callback)
            "checkUpdate" -> api.checkUpdate(lifecycleOwner, params, callback)
            "log" -> api.log(lifecycleOwner, params, callback)
            "logPanel" -> api.logPanel(lifecycleOwner, params, callback)
            "getEjsVersion" -> api.getEjsVersion(callback)
            "launchApp" -> api.launchApp(params, callback)
            "clearCache" -> api.clearCache(lifecycleOwner, params, callback)
            "clipboard" -> {
                try {
                    // The first test is true when params is null, "text" is missing or "text" is
                    // JSON null; the second rejects an empty string. For example, {"text":""}
                    // fails with "required string param: text", while {"text":5} passes, since
                    // asString gives "5".
                    if (params?.get("text")?.isJsonNull != false || params?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.clipboard(params, callback)
            }
            "openUrl" -> {
                try {
                    // Same check as clipboard, applied to "url".
                    if (params?.get("url")?.isJsonNull != false || params?.get("url")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.openUrl(params, callback)
            }
            "isApplicationExist" -> {
                try {
                    // Same check as clipboard, applied to "packageName".
                    if (params?.get("packageName")?.isJsonNull != false || params?.get("packageName")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: packageName"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.isApplicationExist(params, callback)
            }
            "openSetting" -> api.openSetting(params, callback)
            "canIUse" -> api.canIUse(lifecycleOwner, params, callback)
            "getGeolocation" -> api.getGeolocation(lifecycleOwner, params, callback)
            "startLocationUpdate" -> api.startLocationUpdate(lifecycleOwner, params, callback)
            "stopLocationUpdate" -> api.stopLocationUpdate(lifecycleOwner, params, callback)
            "updateGPSSignals" -> {
                try {
                    // A null params or a missing "strength" yields null here. JSON null, or a
                    // string that does not parse, such as "abc", throws and is caught below. A
                    // numeric string such as "12" passes.
                    if (params?.get("strength")?.asInt == null) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required int param: strength"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.updateGPSSignals(lifecycleOwner, params, callback)
            }
            "closeGPSSignals" -> api.closeGPSSignals(lifecycleOwner, params, callback)
            else -> {}
        }
    }

    /**
     * Reading it before injectLifecycleOwner throws UninitializedPropertyAccessException. The
     * getEjsVersion, launchApp, clipboard, openUrl, isApplicationExist and openSetting branches
     * never read it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Built on first access; every dispatch and provideApi share this one instance.
     */
    val api by lazy { ECBusinessRuntimeApi() }

    override fun provideApi(): ECBusinessRuntimeApi {
        return api
    }
}
