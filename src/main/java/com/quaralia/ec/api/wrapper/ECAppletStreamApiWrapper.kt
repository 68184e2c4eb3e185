/*
 * Exposes an ECAppletStreamApi under the name "stream" for "fetch" and "uploadMultipartFile".
 * Before handing params and callback to the api, it checks the required string parameters. A
 * missing or unreadable parameter is reported through ECCallbackGenerator.applyFail, and the api
 * is then not called. The name list, the three per-method sets and the branches in invoke share
 * the same two names and must change together. injectLifecycleOwner must run before a call that
 * passes validation.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.api.ECAppletStreamApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * [ECAppletStreamApi] 的 Wrapper。
 */
class ECAppletStreamApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Read only after validation succeeds, so a call that fails validation reports its error even
     * if no owner was injected.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created lazily on the first provideApi call or the first dispatch that passes validation.
     */
    val api by lazy { ECAppletStreamApi() }

    override fun provideApi(): ECAppletStreamApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "stream"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun provideMethodNames(): ArrayList<String> {
        return ArrayList<String>().apply {
            add("fetch")
            add("uploadMultipartFile")
        }
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf("mp", "weex")
            "uploadMultipartFile" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf()
            "uploadMultipartFile" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "fetch" -> hashSetOf("h5")
            "uploadMultipartFile" -> hashSetOf("h5")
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
        // Null or empty names return with no callback, and so do names that match no branch below.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "fetch" -> {
                try {
                    // 1. 解析参数。
                    val urlStr = params?.get("url")?.takeIf { !it.isJsonNull }?.asString
                    if (urlStr.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                        return
                    }
                    // Only presence is checked here; any non-empty string passes, and its value is
                    // left to the api.
                    val methodStr = params?.get("method")?.takeIf { !it.isJsonNull }?.asString
                    if (methodStr.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: method"))
                        return
                    }
                } catch (e: Exception) {
                    // The failure text is e.toString(), meaning the exception class name followed
                    // by its message.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // 2. 调用 Api。
                api.fetch(lifecycleOwner, params, callback)
            }
            "uploadMultipartFile" -> {
                try {
                    // 1. 解析参数。
                    val urlStr = params?.get("url")?.takeIf { !it.isJsonNull }?.asString
                    if (urlStr.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: url"))
                        return
                    }
                } catch (e: Exception) {
                    // Same conversion as for fetch: any exception thrown while reading url becomes
                    // a fail callback, and the api is skipped.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                // 2. 调用 Api。
                api.uploadMultipartFile(lifecycleOwner, params, callback)
            }
        }
    }

}
