/*
 * Exposes a device bridge API named "device" to a caller that dispatches by method-name string,
 * forwarding each call to one lazily created ECAppletDeviceApi. The provider methods report the
 * API level, the callable method names and, for each method, white, black and check sets of
 * platform tags such as "h5", "mp" and "weex", which the caller interprets. invoke checks required
 * parameters for a few methods and reports failures through callback with
 * ECCallbackGenerator.applyFail before forwarding. injectLifecycleOwner has to run before any
 * method that passes lifecycleOwner, because reading the lateinit field earlier throws.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletDeviceApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * 小程序设备信息接口
 * 提供获取设备信息、设置等方法
 */
class ECAppletDeviceApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    override fun provideApiName(): String {
        return "device"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideMethodNames(): ArrayList<String> {
        // Every one of these 22 names has a matching branch in invoke; a name added here without a
        // branch would be accepted but do nothing.
        return arrayListOf(
            "getDeviceId", "isTablet", "getVendorInfo", "getNetWorkInfo", "getScreenInfo",
            "getDeviceInfo", "callPhone", "sendMsg", "vibrate", "beep", "goAppSetting",
            "checkPermissions", "requestPermissions", "setZoomControl", "getMacAddress",
            "setEnableShot", "isHasVirtualPosApp", "closeInputKeyboard", "setOrientation", "sendTo",
            "shakeEnable", "shakeDisable"
        )
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Only goAppSetting ("mp", "weex") and checkPermissions ("h5", "mp", "weex") get non-empty
        // sets; every other name, including null or unknown names through else, gets a new empty
        // set on each call.
        return when(methodName){
            "callPhone" -> hashSetOf()
            "sendMsg" -> hashSetOf()
            "getDeviceId" -> hashSetOf()
            "isTablet" -> hashSetOf()
            "getVendorInfo" -> hashSetOf()
            "getNetWorkInfo" -> hashSetOf()
            "getScreenInfo" -> hashSetOf()
            "getDeviceInfo" -> hashSetOf()
            "vibrate" -> hashSetOf()
            "beep" -> hashSetOf()
            "goAppSetting" -> hashSetOf("mp", "weex")
            "checkPermissions" -> hashSetOf("h5", "mp", "weex")
            "requestPermissions" -> hashSetOf()
            "setZoomControl" -> hashSetOf()
            "getMacAddress" -> hashSetOf()
            "setEnableShot" -> hashSetOf()
            "isHasVirtualPosApp" -> hashSetOf()
            "closeInputKeyboard" -> hashSetOf()
            "setOrientation" -> hashSetOf()
            "sendTo" -> hashSetOf()
            "shakeEnable" -> hashSetOf()
            "shakeDisable" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Only setZoomControl and setOrientation list a tag here, "weex"; all other names, known
        // or not, get an empty set.
        return when(methodName){
            "callPhone" -> hashSetOf()
            "sendMsg" -> hashSetOf()
            "getDeviceId" -> hashSetOf()
            "isTablet" -> hashSetOf()
            "getVendorInfo" -> hashSetOf()
            "getNetWorkInfo" -> hashSetOf()
            "getScreenInfo" -> hashSetOf()
            "getDeviceInfo" -> hashSetOf()
            "vibrate" -> hashSetOf()
            "beep" -> hashSetOf()
            "goAppSetting" -> hashSetOf()
            "checkPermissions" -> hashSetOf()
            "requestPermissions" -> hashSetOf()
            "setZoomControl" -> hashSetOf("weex")
            "getMacAddress" -> hashSetOf()
            "setEnableShot" -> hashSetOf()
            "isHasVirtualPosApp" -> hashSetOf()
            "closeInputKeyboard" -> hashSetOf()
            "setOrientation" -> hashSetOf("weex")
            "sendTo" -> hashSetOf()
            "shakeEnable" -> hashSetOf()
            "shakeDisable" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        // Only goAppSetting lists a tag, "h5"; every other name yields an empty set.
        return when(methodName){
            "callPhone" -> hashSetOf()
            "sendMsg" -> hashSetOf()
            "getDeviceId" -> hashSetOf()
            "isTablet" -> hashSetOf()
            "getVendorInfo" -> hashSetOf()
            "getNetWorkInfo" -> hashSetOf()
            "getScreenInfo" -> hashSetOf()
            "getDeviceInfo" -> hashSetOf()
            "vibrate" -> hashSetOf()
            "beep" -> hashSetOf()
            "goAppSetting" -> hashSetOf("h5")
            "checkPermissions" -> hashSetOf()
            "requestPermissions" -> hashSetOf()
            "setZoomControl" -> hashSetOf()
            "getMacAddress" -> hashSetOf()
            "setEnableShot" -> hashSetOf()
            "isHasVirtualPosApp" -> hashSetOf()
            "closeInputKeyboard" -> hashSetOf()
            "setOrientation" -> hashSetOf()
            "sendTo" -> hashSetOf()
            "shakeEnable" -> hashSetOf()
            "shakeDisable" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * api实现类
     */
    val api by lazy {
        // Built on first read of api, whether that comes from provideApi or invoke, and then the
        // same instance serves every later call.
        ECAppletDeviceApi()
    }

    /**
     * 提供接口实现
     */
    override fun provideApi(): ECAppletDeviceApi {
        return api
    }

    /**
     * Read by vibrate, requestPermissions, setZoomControl, setEnableShot, isHasVirtualPosApp,
     * closeInputKeyboard, setOrientation and sendTo; reaching those before injectLifecycleOwner
     * throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // A null or empty name returns without calling callback, and a name with no branch below
        // also falls through silently, so the caller gets no reply in either case.
        if (methodName.isNullOrEmpty()) return

        when (methodName) {
            "callPhone" -> {
                try {
                    // Checks run in order: key absent, JSON null, then empty text, so {"phoneNum":
                    // ""} fails with the required-param message; a value asString cannot read,
                    // such as an object, throws and is caught below.
                    if (params?.get("phoneNum") == null || params["phoneNum"].isJsonNull || params["phoneNum"].asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: phoneNum"))
                        return
                    }
                } catch (e: Exception) {
                    // The exception's toString becomes the failure message, and the api is not
                    // called.
                    callback?.invoke(ECCallbackGenerator.applyFail("${e}"))
                    return
                }
                // The api receives the whole params object, not just the checked field.
                api.callPhone(params, callback)
            }
            "sendMsg" -> {
                try {
                    if (params?.get("phoneNum") == null || params["phoneNum"].isJsonNull || params["phoneNum"].asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: phoneNum"))
                        return
                    } else if (params.get("message") == null || params["message"].isJsonNull || params["message"].asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: message"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail("${e}"))
                    return
                }
                api.sendMsg(params, callback)
            }
            "getDeviceId" -> api.getDeviceId(params, callback)
            "isTablet" -> api.isTablet(params, callback)
            "getVendorInfo" -> api.getVendorInfo(params, callback)
            "getNetWorkInfo" -> api.getNetWorkInfo(params, callback)
            "getScreenInfo" -> api.getScreenInfo(params, callback)
            "getDeviceInfo" -> api.getDeviceInfo(params, callback)
            "vibrate" -> api.vibrate(lifecycleOwner, params, callback)
            "beep" -> api.beep(params, callback)
            "goAppSetting" -> api.goAppSetting(params, callback)
            "checkPermissions" -> {
                try {
                    // A missing key yields null through the safe calls and fails here; a present
                    // value that cannot be read as an int throws instead and is reported by the
                    // catch below.
                    if (params?.get("permissionsType")?.asInt == null) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required int param: permissionsType"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail("${e}"))
                    return
                }
                // Only the presence of an int-readable permissionsType is checked; its value is
                // left for the api to judge.
                api.checkPermissions(params, callback)
            }
            "requestPermissions" -> api.requestPermissions(lifecycleOwner, params, callback)
            "setZoomControl" -> {
                try {
                    // Same check as permissionsType: isShow must be present and readable as an
                    // int, otherwise the call fails before reaching the api.
                    if (params?.get("isShow")?.asInt == null) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required int param: isShow"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail("${e}"))
                    return
                }
                // Passes lifecycleOwner, so this branch also depends on injectLifecycleOwner
                // having run first.
                api.setZoomControl(lifecycleOwner, params, callback)
            }
            "getMacAddress" -> api.getMacAddress(params, callback)
            "setEnableShot" -> api.setEnableShot(lifecycleOwner, params, callback)
            "isHasVirtualPosApp" -> api.isHasVirtualPosApp(lifecycleOwner, params, callback)
            "closeInputKeyboard" -> api.closeInputKeyboard(lifecycleOwner, params, callback)
            "setOrientation" -> api.setOrientation(lifecycleOwner, params, callback)
            "sendTo" -> api.sendTo(lifecycleOwner, params, callback)
            "shakeEnable" -> api.shakeEnable(params, callback)
            "shakeDisable" -> api.shakeDisable(params, callback)
        }
    }
}
