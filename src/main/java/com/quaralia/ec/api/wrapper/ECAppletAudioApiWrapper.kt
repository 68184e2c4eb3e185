/*
 * Routes audio recording and playback calls from the bridge to one lazily created
 * ECAppletAudioApi, exposed under the name "audio". Each of the five invoke branches forwards the
 * injected lifecycle owner together with the params and callback unchanged. Because of this,
 * injectLifecycleOwner must run before any call, and no parameter is checked in this class.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletAudioApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * File: ECAppletAudioApiWrapper
 * Description: EC Api音频类
 */
class ECAppletAudioApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * lateinit: invoke throws UninitializedPropertyAccessException for any of the five methods if
     * this was never injected.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first use and shared by provideApi and invoke.
     */
    val api: ECAppletAudioApi by lazy { ECAppletAudioApi() }
    override fun provideApi(): ECAppletAudioApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "startRecord",
            "stopRecord",
            "cancelRecord",
            "startPlay",
            "stopPlay"
        )
    }

    /**
     * All five listed names map to {"mp"}; anything else, including null, gets an empty set, and
     * each call builds a new set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startPlay" -> {
                hashSetOf("mp")
            }
            "startRecord" -> {
                hashSetOf("mp")
            }
            "cancelRecord" -> {
                hashSetOf("mp")
            }
            "stopRecord" -> {
                hashSetOf("mp")
            }
            "stopPlay" -> {
                hashSetOf("mp")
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
     * The same five names map to {"h5"} here; all other names get an empty set.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "startPlay" -> {
                hashSetOf("h5")
            }
            "startRecord" -> {
                hashSetOf("h5")
            }
            "cancelRecord" -> {
                hashSetOf("h5")
            }
            "stopRecord" -> {
                hashSetOf("h5")
            }
            "stopPlay" -> {
                hashSetOf("h5")
            }
            else -> {
                hashSetOf()
            }
        }
    }


    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, ((JsonObject) -> Unit)>?
    ) {
        // Null and unknown names fall through without calling the callback; params are passed on
        // as received, possibly null.
        when (methodName) {
            ""-> return
                "startPlay" -> {
                api.startPlay(lifecycleOwner, params, callback)
            }
            "startRecord" -> {
                api.startRecord(lifecycleOwner, params, callback)
            }
            "cancelRecord" -> {
                api.cancelRecord(lifecycleOwner, params, callback)
            }
            "stopRecord" -> {
                api.stopRecord(lifecycleOwner, params, callback)
            }
            "stopPlay" -> {
                api.stopPlay(lifecycleOwner, params, callback)
            }
        }
    }

    /**
     * Returns 1 here, against 4 for util and 0 for card.
     */
    override fun provideApiLevel(): Int = 1

    override fun provideApiName(): String = "audio"

}
