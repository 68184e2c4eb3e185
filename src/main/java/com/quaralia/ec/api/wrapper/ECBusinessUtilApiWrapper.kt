/*
 * Exposes a set of utility calls under the name "util" at level 2, forwarding each named call to a
 * single lazily created ECBusinessUtilApi. A caller gets the method names and three per-method
 * string sets, then calls invoke with a method name, port, JSON params and a callback. For some
 * methods, invoke first checks that a required string parameter is present and reports failures
 * through ECCallbackGenerator.applyFail. injectLifecycleOwner must run before invoke reaches any
 * branch that passes lifecycleOwner.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessUtilApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

@Suppress("UNCHECKED_CAST")
class ECBusinessUtilApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    /**
     * Built on first access, by provideApi or invoke, and the same instance is reused afterwards.
     */
    val api by lazy { ECBusinessUtilApi() }

    /**
     * Reading this before injectLifecycleOwner throws UninitializedPropertyAccessException. Only
     * encrypt, decrypt, getPreviewUrl and createQRCode in invoke can run without it.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): ECBusinessUtilApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Each of the 13 names has a matching branch in invoke. A new method needs an entry here, a
     * branch in invoke, and cases in the three set providers, which otherwise fall to else and
     * return an empty set.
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
            "decrypt",
        )
    }

    /**
     * For example, "encrypt" gives {"mp", "weex"} while "scan" gives an empty set. Null or unknown
     * names hit else and also get an empty set. A new set is built on every call.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName){
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf("mp", "weex")
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf("mp", "weex")
            "getPreviewUrl" -> hashSetOf("mp", "weex")
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf("mp", "weex")
            "selectVideo" -> hashSetOf("mp", "weex")
            "goSearch" -> hashSetOf("mp", "weex")
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf("mp", "weex")
            "cameraImage" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * Every branch, else included, returns an empty set, so the result never depends on
     * methodName.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName){
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf()
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf()
            "getPreviewUrl" -> hashSetOf()
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf()
            "selectVideo" -> hashSetOf()
            "goSearch" -> hashSetOf()
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf()
            "cameraImage" -> hashSetOf()
            else -> hashSetOf()
        }
    }
    /**
     * The eight methods that get {"mp", "weex"} from provideWhiteListByMethodName get {"h5"} here.
     * All others get an empty set.
     */
    override fun provideCheckListByMethodName(methodName:String?):HashSet<String>{
        return when(methodName){
            "playVideo" -> hashSetOf()
            "encrypt" -> hashSetOf("h5")
            "prevImage" -> hashSetOf()
            "invokePluginApi" -> hashSetOf("h5")
            "getPreviewUrl" -> hashSetOf("h5")
            "scan" -> hashSetOf()
            "selectImage" -> hashSetOf("h5")
            "selectVideo" -> hashSetOf("h5")
            "goSearch" -> hashSetOf("h5")
            "recognizeQRCode" -> hashSetOf()
            "createQRCode" -> hashSetOf()
            "decrypt" -> hashSetOf("h5")
            "cameraImage" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun invoke(port: String?,methodName: String?, params: JsonObject?, callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (JsonObject) -> Unit>?) {
        // A null or empty name returns without calling callback, so the caller gets no reply.
        // Unknown names reach the empty else branch and are also dropped silently.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "playVideo" -> {
                try {
                    val element = params?.get("videoUrl")
                    // asString throws for a JSON object or array, and the catch turns that into a
                    // fail reply with the exception text. For example, {"videoUrl": ""} fails with
                    // "required string param: videoUrl", while {"videoUrl": 5} passes as "5".
                    val videoUrl = if (element == null || element.isJsonNull) null else element.asString
                    if (videoUrl.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: videoUrl"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // The checked string is not passed on. The whole params object is forwarded, and
                // the api reads it again.
                api.playVideo(lifecycleOwner, params, callback)
            }
            "encrypt" -> {
                try {
                    // This uses the same check as playVideo, but on "text". Missing, JSON null and
                    // empty values all fail before encryption.
                    val element = params?.get("text")
                    val text = if (element == null || element.isJsonNull) null else element.asString
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.encrypt(params, callback)
            }
            "prevImage" -> {
                // No parameter check is done here, so a null params reaches the api unchanged.
                api.prevImage(lifecycleOwner, params, callback)
            }
            "invokePluginApi" -> {
                try {
                    val element = params?.get("path")
                    val path = if (element == null || element.isJsonNull) null else element.asString
                    if (path.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // Only this branch and goSearch forward port to the api.
                api.invokePluginApi(lifecycleOwner, port,params, callback)
            }
            "getPreviewUrl" -> {
                api.getPreviewUrl(params, callback)
            }
            "scan" -> {
                api.scan(lifecycleOwner, params, callback)
            }
            "selectImage" -> {
                api.selectImage(lifecycleOwner, params, callback)
            }
            "selectVideo" -> {
                api.selectVideo(lifecycleOwner, params, callback)
            }
            "goSearch" -> {
                api.goSearch(lifecycleOwner, port, params, callback)
            }
            "recognizeQRCode" -> {
                api.recognizeQRCode(lifecycleOwner, params, callback)
            }
            "createQRCode" -> {
                api.createQRCode(params, callback)
            }
            "decrypt" -> {
                try {
                    // This repeats the encrypt check on "text", so both directions reject an empty
                    // input the same way.
                    val element = params?.get("text")
                    val text = if (element == null || element.isJsonNull) null else element.asString
                    if (text.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: text"))
                        return
                    }
                } catch (e: Exception) {
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.decrypt(params, callback)
            }
            "cameraImage" -> {
                api.cameraImage(lifecycleOwner, params, callback)
            }
            else -> {

            }
        }
    }
    /**
     * Returns the fixed name for this wrapper's calls.
     */
    override fun provideApiName(): String {
        return "util"
    }

    override fun provideApiLevel(): Int {
        return 2
    }
}
