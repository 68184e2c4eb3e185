/*
 * Exposes the audio business API through a generic wrapper contract. It names five callable
 * methods and reports per-method platform sets, an API name and a level. invoke routes each call
 * by method name to one lazily created ECBusinessAudioApi. Every dispatch reads the lateinit
 * lifecycleOwner, so injectLifecycleOwner must run before invoke reaches any named method, or that
 * read throws. Only startPlay checks its params before delegating.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.business.businessapi.ECBusinessAudioApi
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

class ECBusinessAudioApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * 懒加载声明接口实例
     */
    val api by lazy { ECBusinessAudioApi() }

    /**
     * 容器通过依赖注入方法给Wrapper注入Owner。
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * The first call here or in invoke creates the ECBusinessAudioApi, and later calls reuse that
     * instance.
     */
    override fun provideApi() = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * These names match the branches in invoke and the list methods below. A name added only here
     * would reach no handler and would get empty sets.
     */
    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("startRecord",
                "stopRecord",
                "cancelRecord",
                "startPlay",
                "stopPlay")
    }

    /**
     * All five methods get the same set, and null or any other name gets an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "startRecord" -> hashSetOf("mp", "weex")
            "stopRecord" -> hashSetOf("mp", "weex")
            "cancelRecord" -> hashSetOf("mp", "weex")
            "startPlay" -> hashSetOf("mp", "weex")
            "stopPlay" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "startRecord" -> hashSetOf()
            "stopRecord" -> hashSetOf()
            "cancelRecord" -> hashSetOf()
            "startPlay" -> hashSetOf()
            "stopPlay" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?) : HashSet<String>{
        return when(methodName){ "startRecord" -> hashSetOf("h5")
            "stopRecord" -> hashSetOf("h5")
            "cancelRecord" -> hashSetOf("h5")
            "startPlay" -> hashSetOf("h5")
            "stopPlay" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 2
    }

    override fun provideApiName(): String {
        return "audio"
    }

    override fun invoke(
            port: String?,
            methodName: String?,
            params: JsonObject?,
            callback: ((JsonObject) -> Unit)?,
            extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // Null, empty and unlisted names all end without calling callback, so the caller gets no
        // reply.
        when (methodName) {
            null -> return
            "" -> return
            "startRecord" -> api.startRecord(lifecycleOwner, params, callback)
            "stopRecord" -> api.stopRecord(lifecycleOwner, params, callback)
            "cancelRecord" -> api.cancelRecord(lifecycleOwner, params, callback)
            "startPlay" -> {
                // "path" must be a non-empty string before playback starts
                try {
                    // This is true when params is null, "path" is missing or JSON null, or its
                    // string is empty. For example, {} and {"path": ""} fail, while {"path": 5}
                    // passes because asString yields "5".
                    if (params?.get("path")?.isJsonNull != false || params.get("path").asString.isNullOrEmpty()) {
                        callback?.invoke(ECCallbackGenerator.applyFail("required string param: path"))
                        return
                    }
                } catch (e: Exception) {
                    // A non-primitive "path", such as an object, makes asString throw. Its message
                    // is returned as a failure.
                    callback?.invoke(ECCallbackGenerator.applyFail(e.toString()))
                    return
                }
                api.startPlay(lifecycleOwner, params, callback)
            }
            "stopPlay" -> api.stopPlay(lifecycleOwner, params, callback)
        }
    }


}
