/*
 * Dispatches thirteen utility operations by name to one lazily created ECUtilApi. For four of them
 * it first checks a required string parameter. A missing or empty path, videoUrl or text sends
 * ECCallbackGenerator.applyFail output to callback and skips the api call. Nine branches pass the
 * injected LifecycleOwner, and two of them also pass the caller's port. The white and check lists
 * cover the same eight names, and the black lists are empty. The wrapper reports level 3 and the
 * name "util".
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECUtilApi
import com.google.gson.JsonObject

/**
 * 功  能：【工具】接口 的包装机类；<br>
 */
class ECUtilApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * LifecycleOwner，由 [injectLifecycleOwner] 方法赋值
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Nine invoke branches read this owner. Dispatching any of them first throws
     * UninitializedPropertyAccessException, and the validation try blocks do not cover that read.
     */
    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * 提供接口 【工具】 的实现类对象
     */
    override fun provideApi(): ECUtilApi {
        return api
    }

    /**
     * Created on first access and then shared by provideApi and invoke.
     */
    val api: ECUtilApi by lazy {
        ECUtilApi()
    }

    /**
     * 提供方法名列表
     */
    override fun provideMethodNames(): ArrayList<String> {
        // Returns a new list on each call, in the same order as the invoke branches.
        val result = ArrayList<String>()

        result.add("getPreviewUrl")
        result.add("invokePluginApi")
        result.add("goSearch")
        result.add("scan")
        result.add("createQRCode")
        result.add("recognizeQRCode")
        result.add("playVideo")
        result.add("selectImage")
        result.add("selectVideo")
        result.add("prevImage")
        result.add("cameraImage")
        result.add("encrypt")
        result.add("decrypt")

        return result
    }

    /**
     * 白名单映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // The eight names mapped to {"mp", "weex"} here are the same eight that
        // provideCheckListByMethodName maps to {"h5"}. scan, createQRCode, recognizeQRCode,
        // playVideo, prevImage, null and unknown names get empty sets. For example, selectImage
        // yields {"mp", "weex"} here, an empty black list and {"h5"} as its check list.
        when (methodName) {
            "getPreviewUrl" -> return hashSetOf("mp", "weex")
            "invokePluginApi" -> return hashSetOf("mp", "weex")
            "goSearch" -> return hashSetOf("mp", "weex")
            "scan" -> return HashSet()
            "createQRCode" -> return HashSet()
            "recognizeQRCode" -> return HashSet()
            "playVideo" -> return HashSet()
            "selectImage" -> return hashSetOf("mp", "weex")
            "selectVideo" -> return hashSetOf("mp", "weex")
            "prevImage" -> return HashSet()
            "cameraImage" -> return hashSetOf("mp", "weex")
            "encrypt" -> return hashSetOf("mp", "weex")
            "decrypt" -> return hashSetOf("mp", "weex")
        }
        return HashSet()
    }

    /**
     * 黑名单映射:传入方法名称`method`,返回对应的端口列表。
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // Every name, known or not, gets an empty black list.
        when (methodName) {
            "getPreviewUrl" -> return HashSet()
            "invokePluginApi" -> return HashSet()
            "goSearch" -> return HashSet()
            "scan" -> return HashSet()
            "createQRCode" -> return HashSet()
            "recognizeQRCode" -> return HashSet()
            "playVideo" -> return HashSet()
            "selectImage" -> return HashSet()
            "selectVideo" -> return HashSet()
            "prevImage" -> return HashSet()
            "cameraImage" -> return HashSet()
            "encrypt" -> return HashSet()
            "decrypt" -> return HashSet()
        }
        return HashSet()
    }

    /**
     * 检查映射:传入方法名称`method`,返回对应的端口列表
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "getPreviewUrl" -> return hashSetOf("h5")
            "invokePluginApi" -> return hashSetOf("h5")
            "goSearch" -> return hashSetOf("h5")
            "scan" -> return HashSet()
            "createQRCode" -> return HashSet()
            "recognizeQRCode" -> return HashSet()
            "playVideo" -> return HashSet()
            "selectImage" -> return hashSetOf("h5")
            "selectVideo" -> return hashSetOf("h5")
            "prevImage" -> return HashSet()
            "cameraImage" -> return hashSetOf("h5")
            "encrypt" -> return hashSetOf("h5")
            "decrypt" -> return hashSetOf("h5")
        }
        return HashSet()
    }

    /**
     * 调用接口，按方法名分发到接口实现；部分方法先校验必填的字符串参数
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
        when (methodName) {
            "getPreviewUrl" -> api.getPreviewUrl(params, callback)
            "invokePluginApi" -> {
                try {
                    // The first test is true when params is null, when path is absent (get gives
                    // null, and null != false), or when path is JSON null. Otherwise asString must
                    // give a non-empty string. So {"path": ""} fails, while {"path": 5} passes
                    // because Gson renders the number as "5". The return exits invoke itself, so
                    // api.invokePluginApi is skipped.
                    if (params?.get("path")?.isJsonNull != false || params?.get("path")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Reached only after path passed the check. This call receives the caller's port
                // as well as the owner.
                api.invokePluginApi(lifecycleOwner, port, params, callback)
            }
            "goSearch" -> api.goSearch(lifecycleOwner, port, params, callback)
            "scan" -> api.scan(lifecycleOwner, params, callback)
            "createQRCode" -> api.createQRCode(params, callback)
            "recognizeQRCode" -> api.recognizeQRCode(lifecycleOwner, params, callback)
            "playVideo" -> {
                try {
                    // Applies the same null, missing and empty test to videoUrl before playVideo
                    // runs.
                    if (params?.get("videoUrl")?.isJsonNull != false || params?.get("videoUrl")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.playVideo(lifecycleOwner, params, callback)
            }
            "selectImage" -> api.selectImage(lifecycleOwner, params, callback)
            "selectVideo" -> api.selectVideo(lifecycleOwner, params, callback)
            "prevImage" -> api.prevImage(lifecycleOwner, params, callback)
            "cameraImage" -> api.cameraImage(lifecycleOwner, params, callback)
            "encrypt" -> {
                try {
                    // encrypt and decrypt both require a non-empty text field, checked the same
                    // way. A failed check reports through callback and skips the api call.
                    if (params?.get("text")?.isJsonNull != false || params?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.encrypt(params, callback)
            }
            "decrypt" -> {
                try {
                    if (params?.get("text")?.isJsonNull != false || params?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.decrypt(params, callback)
            }
        }
    }

    /**
     * 提供当前的接口的API版本号。
     */
    override fun provideApiLevel(): Int {
        return 3
    }

    /**
     * 提供当前的接口系统的名称
     */
    override fun provideApiName(): String {
        return "util"
    }

}
