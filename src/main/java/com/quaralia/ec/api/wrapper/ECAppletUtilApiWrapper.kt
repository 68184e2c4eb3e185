/*
 * Routes calls for the "util" API to one ECAppletUtilApi by method name. A caller injects a
 * LifecycleOwner, then calls invoke with a name, JSON params and a callback. Most branches pass
 * these straight through. playVideo, encrypt and decrypt first require a non-empty string field
 * and otherwise answer through the callback with a failure. The white, black and check list
 * lookups return fixed string sets keyed by the names in provideMethodNames.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletUtilApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * ECAppletUtilApi包裹器
 */
class ECAppletUtilApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    /**
     * Set only by injectLifecycleOwner. Every invoke branch except createQRCode, encrypt and
     * decrypt reads it, and reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first access and then reused, so provideApi and every invoke branch share one
     * instance.
     */
    val api: ECAppletUtilApi by lazy { ECAppletUtilApi() }

    override fun provideApi(): ECAppletUtilApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "util"
    }

    /**
     * A new list on each call, holding the same ten names that invoke dispatches on.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("scan", "createQRCode", "recognizeQRCode", "playVideo", "selectImage", "selectVideo"
                , "prevImage", "cameraImage", "encrypt", "decrypt")
    }

    /**
     * selectImage, selectVideo, cameraImage, encrypt and decrypt map to {"mp", "weex"}. Every
     * other name, including null or unknown ones, gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "scan" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "recognizeQRCode" -> hashSetOf()
            "playVideo" -> hashSetOf()
            "selectImage" -> hashSetOf("mp", "weex")
            "selectVideo" -> hashSetOf("mp", "weex")
            "prevImage" -> hashSetOf()
            "cameraImage" -> hashSetOf("mp", "weex")
            "encrypt" -> hashSetOf("mp", "weex")
            "decrypt" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * Every branch yields an empty set, so any input gives an empty result.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "scan" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "recognizeQRCode" -> hashSetOf()
            "playVideo" -> hashSetOf()
            "selectImage" -> hashSetOf()
            "selectVideo" -> hashSetOf()
            "prevImage" -> hashSetOf()
            "cameraImage" -> hashSetOf()
            "encrypt" -> hashSetOf()
            "decrypt" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    /**
     * Gives {"h5"} for exactly the five methods with a non-empty white list, and an empty set
     * otherwise.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "scan" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "recognizeQRCode" -> hashSetOf()
            "playVideo" -> hashSetOf()
            "selectImage" -> hashSetOf("h5")
            "selectVideo" -> hashSetOf("h5")
            "prevImage" -> hashSetOf()
            "cameraImage" -> hashSetOf("h5")
            "encrypt" -> hashSetOf("h5")
            "decrypt" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun invoke(port: String?, methodName: String?, params: JsonObject?,
                        callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (JsonObject) -> Unit>?) {
        // A null or empty name returns without calling the callback, as does any name the when
        // below does not match.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "scan" -> api.scan(lifecycleOwner, params, callback)
            "createQRCode" -> api.createQRCode(params, callback)
            "recognizeQRCode" -> api.recognizeQRCode(lifecycleOwner, params, callback)
            "playVideo" -> {
                // 参数检查
                try {
                    // Fails when params is null, when videoUrl is missing or JSON null (the elvis
                    // turns a missing element into true), or when its string form is empty. For
                    // example, {"videoUrl": ""} fails with "required string param: videoUrl",
                    // while 5 reads as "5" and passes. With a null callback the failure is dropped
                    // silently.
                    if ((params?.get("videoUrl")?.isJsonNull ?: true) || params?.get("videoUrl")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    // asString throws for values it cannot turn into a string, such as a JSON
                    // object. The exception text becomes the failure message rather than escaping
                    // invoke.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // 方法执行
                api.playVideo(lifecycleOwner, params, callback)
            }
            "selectImage" -> api.selectImage(lifecycleOwner, params, callback)
            "selectVideo" -> api.selectVideo(lifecycleOwner, params, callback)
            "prevImage" -> api.prevImage(lifecycleOwner, params, callback)
            "cameraImage" -> api.cameraImage(lifecycleOwner, params, callback)
            "encrypt" -> {
                // 参数检查
                try {
                    // Applies the videoUrl rule to text. Neither encrypt nor decrypt needs the
                    // lifecycle owner.
                    if ((params?.get("text")?.isJsonNull ?: true) || params?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // 方法执行
                api.encrypt(params, callback)
            }
            "decrypt" -> {
                // 参数检查
                try {
                    if ((params?.get("text")?.isJsonNull ?: true) || params?.get("text")?.asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // 方法执行
                api.decrypt(params, callback)
            }
        }
    }

}
