/*
 * Exposes an ECBusinessIOApi instance to a bridge under the name "io" at level 2, and lists nine
 * method names, each with its own whitelist, blacklist and check-list sets of container tags.
 * invoke picks a branch by method name and checks the required string parameters in a fixed order.
 * The first missing one is reported once through callback as an applyFail object, and the API is
 * not called. Otherwise the call goes to the API together with the injected lifecycle owner.
 * injectLifecycleOwner must run before invoke for every method except getFileSize, because the
 * lateinit property is read on those paths.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessIOApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// True when the element is missing, JSON null, or an empty string.
private fun JsonElement?.isNullObject(): Boolean {
    if (this == null || isJsonNull) return true
    // Numbers and booleans become their text, so {"url": 5} gives "5" and counts as present. A
    // JsonObject value has no single string, so Gson throws here, and invoke's catch blocks turn
    // that into a failure reply.
    return asString.isNullOrEmpty()
}

/**
 * Wraps a message in the failure JSON shape that every validation reply in invoke uses.
 */
private fun String.applyFail(): JsonObject = ECCallbackGenerator.applyFail(this)

class ECBusinessIOApiWrapper: IECLifecycleWrapper<LifecycleOwner> {

    // Built on first access, through provideApi or the first dispatched call, and the same
    // instance is reused afterwards.
    val api: ECBusinessIOApi by lazy { ECBusinessIOApi() }
    // Reading this before injectLifecycleOwner has run throws
    // UninitializedPropertyAccessException.
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): ECBusinessIOApi = api
    override fun provideApiName(): String = "io"
    override fun provideApiLevel(): Int = 2
    override fun injectLifecycleOwner(l: LifecycleOwner) { this.lifecycleOwner = l }
    // Each call returns a new list, and these are the nine names that invoke handles.
    override fun provideMethodNames(): ArrayList<String> = arrayListOf(
        "report",
        "selectFile",
        "downloadFile",
        "openFile",
        "deleteFile",
        "renameFile",
        "copyFile",
        "getFileSize",
        "screenShot"
    )
    // A null or unlisted name gets a new empty set, as do report, openFile and getFileSize.
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "report" -> hashSetOf()
            "selectFile" -> hashSetOf("mp","weex")
            "downloadFile" -> hashSetOf("mp","weex")
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf("mp","weex")
            "renameFile" -> hashSetOf("mp","weex")
            "copyFile" -> hashSetOf("mp","weex")
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf("mp")
            else -> hashSetOf()
        }
    }
    // screenShot is the only name with an entry: it whitelists "mp" and blacklists "weex".
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "report" -> hashSetOf()
            "selectFile" -> hashSetOf()
            "downloadFile" -> hashSetOf()
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf()
            "renameFile" -> hashSetOf()
            "copyFile" -> hashSetOf()
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf("weex")
            else -> hashSetOf()
        }
    }
    // "h5" is listed for the same six methods that carry a whitelist entry, and the other three
    // get empty sets.
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "report" -> hashSetOf()
            "selectFile" -> hashSetOf("h5")
            "downloadFile" -> hashSetOf("h5")
            "openFile" -> hashSetOf()
            "deleteFile" -> hashSetOf("h5")
            "renameFile" -> hashSetOf("h5")
            "copyFile" -> hashSetOf("h5")
            "getFileSize" -> hashSetOf()
            "screenShot" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }
    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // A null or empty name returns without calling callback, so the caller gets no reply.
        if (methodName.isNullOrEmpty()) return
        // An unknown name reaches the empty else branch and also gets no callback.
        when(methodName) {
            "report" -> {
                try {
                    // If params is null, every get yields null, so the first check fails and the
                    // API never receives null params on a validated path.
                    if (params?.get("url").isNullObject()) {
                        // invoke returns Unit, and the elvis covers a null callback, so this exits
                        // the whole of invoke either way. For example,
                        // {"url":"a","responsetime":""} stops here at responsetime and never
                        // checks successorfail.
                        return callback?.invoke("required string param: url".applyFail()) ?: Unit
                    }
                    if (params?.get("responsetime").isNullObject()) {
                        return callback?.invoke("required string param: responsetime".applyFail()) ?: Unit
                    }
                    if (params?.get("successorfail").isNullObject()) {
                        return callback?.invoke("required string param: successorfail".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    // An exception's text becomes the failure message, for example when a checked
                    // value is a JSON object.
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.report(lifecycleOwner,params,callback)
            }
            "selectFile" -> {
                // No fields are checked, so params may reach the API as null.
                api.selectFile(lifecycleOwner,params,callback)
            }
            "downloadFile" -> {
                try {
                    if (params?.get("url").isNullObject()) {
                        return callback?.invoke("required string param: url".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.downloadFile(lifecycleOwner,params,callback)
            }
            "openFile" -> {
                try {
                    if (params?.get("path").isNullObject()) {
                        return callback?.invoke("required string param: path".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.openFile(lifecycleOwner,params,callback)
            }
            "deleteFile" -> {
                try {
                    if (params?.get("path").isNullObject()) {
                        return callback?.invoke("required string param: path".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.deleteFile(lifecycleOwner,params,callback)
            }
            "renameFile" -> {
                try {
                    if (params?.get("path").isNullObject()) {
                        return callback?.invoke("required string param: path".applyFail()) ?: Unit
                    }
                    // path is checked before newName, so when both are missing only the path
                    // failure is sent.
                    if (params?.get("newName").isNullObject()) {
                        return callback?.invoke("required string param: newName".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.renameFile(lifecycleOwner,params,callback)
            }
            "copyFile" -> {
                try {
                    if (params?.get("path").isNullObject()) {
                        return callback?.invoke("required string param: path".applyFail()) ?: Unit
                    }
                    // newPath is checked only after path has passed.
                    if (params?.get("newPath").isNullObject()) {
                        return callback?.invoke("required string param: newPath".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                api.copyFile(lifecycleOwner,params,callback)
            }
            "getFileSize" -> {
                try {
                    if (params?.get("path").isNullObject()) {
                        return callback?.invoke("required string param: path".applyFail()) ?: Unit
                    }
                } catch (e: Exception){
                    return callback?.invoke(e.toString().applyFail()) ?: Unit
                }
                // Only this call leaves out lifecycleOwner, so it works even if nothing was
                // injected.
                api.getFileSize(params,callback)
            }
            "screenShot" -> {
                // Like selectFile, this forwards without checking any parameter.
                api.screenShot(lifecycleOwner,params,callback)
            }
            else -> {
            }
        }
    }
}
