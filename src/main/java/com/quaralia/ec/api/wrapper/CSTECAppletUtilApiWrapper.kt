/*
 * Exposes a utility API object to a bridge under the name "util": the bridge can ask which method
 * names exist and which name sets apply to each, then call invoke with a method name, JSON params
 * and a result callback. invoke routes each listed name to the matching method of one lazily
 * created CSTECAppletUtilApi. Before invokePluginApi, playVideo, encrypt and decrypt it checks
 * that a required non-empty string parameter is present, and it fails the callback otherwise. The
 * lifecycle owner must be injected before invoking any method that forwards it, since it is a
 * lateinit field.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.api.CSTECAppletUtilApi
import com.google.gson.JsonObject

/**
 * File: CSTECAppletUtilApiWrapper
 * Description: EC Api工具类
 *
 */
class CSTECAppletUtilApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Set only through injectLifecycleOwner; reading it before that throws
     * UninitializedPropertyAccessException, which hits every invoke branch that passes it, such as
     * scan or selectImage.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Built on first access from either provideApi or invoke and then reused, so both hand out the
     * same instance.
     */
    val api: CSTECAppletUtilApi by lazy { CSTECAppletUtilApi() }
    override fun provideApi(): CSTECAppletUtilApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    /**
     * Lists thirteen names, each of which has a branch in invoke; a fresh list is built on every
     * call.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "getPreviewUrl",
            "invokePluginApi",
            "goSearch",
            "scan",
            "createQRCode",
            "recognizeQRCode",
            "playVideo",
            "selectImage",
            "selectVideo",
            "prevImage",
            "cameraImage",
            "encrypt",
            "decrypt"
        )
    }

    /**
     * Returns a new set on each call. The eight named branches map to {"mp", "weex"}; scan,
     * createQRCode, recognizeQRCode, playVideo, prevImage, and any null or unknown name get an
     * empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("mp", "weex")
            }
            "invokePluginApi" -> {
                hashSetOf("mp", "weex")
            }
            "goSearch" -> {
                hashSetOf("mp", "weex")
            }
            "selectImage" -> {
                hashSetOf("mp", "weex")
            }
            "selectVideo" -> {
                hashSetOf("mp", "weex")
            }
            "cameraImage" -> {
                hashSetOf("mp", "weex")
            }
            "encrypt" -> {
                hashSetOf("mp", "weex")
            }
            "decrypt" -> {
                hashSetOf("mp", "weex")
            }
            else -> {
                hashSetOf()
            }
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        // no method of this api is blacklisted
        return hashSetOf()
    }

    /**
     * Uses the same eight names as the whitelist, mapping each to {"h5"}, while the other five
     * listed names and any unknown name get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getPreviewUrl" -> {
                hashSetOf("h5")
            }
            "invokePluginApi" -> {
                hashSetOf("h5")
            }
            "goSearch" -> {
                hashSetOf("h5")
            }
            "selectImage" -> {
                hashSetOf("h5")
            }
            "selectVideo" -> {
                hashSetOf("h5")
            }
            "cameraImage" -> {
                hashSetOf("h5")
            }
            "encrypt" -> {
                hashSetOf("h5")
            }
            "decrypt" -> {
                hashSetOf("h5")
            }
            else -> {
                hashSetOf()
            }
        }
    }


    /**
     * A null or unrecognised name matches no branch, so nothing runs and the callback is never
     * called; the empty string returns early to the same effect.
     */
    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        when (methodName) {
            ""-> return
                "getPreviewUrl" -> {
                api.getPreviewUrl(params, callback)
            }
            "invokePluginApi" -> {
                // Only the check is inside the try; an exception thrown by api.invokePluginApi
                // itself is not caught here.
                try {
                    // Fails on null params, a missing key, JSON null or an empty string. For
                    // {"path": ""} the callback gets "required string param: path"; a number such
                    // as {"path": 5} passes because asString yields "5", while an object or array
                    // makes asString throw.
                    if (params?.get("path") == null || params.get("path").isJsonNull || params.get("path").asString.isNullOrEmpty()) {
                        callback?.invoke(
                            ECCallbackGenerator.applyFail(
                                "required string param: path"
                            )
                        )
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(
                        ECCallbackGenerator.applyFail(
                            e.toString()
                        )
                    )
                    return
                }
                // port is forwarded only here and in goSearch.
                api.invokePluginApi(lifecycleOwner, port, params, callback)
            }
            "goSearch" -> {
                api.goSearch(lifecycleOwner, port, params, callback)
            }
            "scan" -> {
                api.scan(lifecycleOwner, params, callback)
            }
            "createQRCode" -> {
                api.createQRCode(params, callback)
            }
            "recognizeQRCode" -> {
                api.recognizeQRCode(lifecycleOwner, params, callback)
            }
            "playVideo" -> {
                try {
                    // Same rule as for path: videoUrl must be present, non-null and a non-empty
                    // string; a whitespace-only value still passes.
                    if (params?.get("videoUrl") == null || params.get("videoUrl").isJsonNull || params.get("videoUrl").asString.isNullOrEmpty()) {
                        callback?.invoke(
                            ECCallbackGenerator.applyFail(
                                "required string param: videoUrl"
                            )
                        )
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(
                        ECCallbackGenerator.applyFail(
                            e.toString()
                        )
                    )
                    return
                }
                api.playVideo(lifecycleOwner, params, callback)
            }
            "selectImage" -> {
                api.selectImage(lifecycleOwner, params, callback)
            }
            "selectVideo" -> {
                api.selectVideo(lifecycleOwner, params, callback)
            }
            "prevImage" -> {
                api.prevImage(lifecycleOwner, params, callback)
            }

            "cameraImage" -> {
                api.cameraImage(lifecycleOwner, params, callback)
            }
            "encrypt" -> {
                try {
                    // encrypt and decrypt share this check on text, and neither passes the
                    // lifecycle owner, so both work even before injection.
                    if (params?.get("text") == null || params.get("text").isJsonNull || params.get("text").asString.isNullOrEmpty()) {
                        callback?.invoke(
                            ECCallbackGenerator.applyFail(
                                "required string param: text"
                            )
                        )
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(
                        ECCallbackGenerator.applyFail(
                            e.toString()
                        )
                    )
                    return
                }
                api.encrypt(params, callback)
            }
            "decrypt" -> {
                try {
                    if (params?.get("text") == null || params.get("text").isJsonNull || params.get("text").asString.isNullOrEmpty()) {
                        callback?.invoke(
                            ECCallbackGenerator.applyFail(
                                "required string param: text"
                            )
                        )
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(
                        ECCallbackGenerator.applyFail(
                            e.toString()
                        )
                    )
                    return
                }
                api.decrypt(params, callback)
            }
        }
    }

    override fun provideApiLevel(): Int = 4

    override fun provideApiName(): String = "util"

}
