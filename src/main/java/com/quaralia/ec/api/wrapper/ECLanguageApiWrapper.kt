/*
 * Exposes ECLanguageApi to a method-dispatching bridge under the name "language" at level 1.
 * invoke maps a method-name string to the matching api call and forwards params and the main
 * callback. The api is built lazily the first time provideApi or invoke reads it. Only
 * "getLanguageType" is registered, and its white, black and check lists are all empty.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECLanguageApi
import com.google.gson.JsonObject

class ECLanguageApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    val api: ECLanguageApi by lazy { ECLanguageApi() }

    override fun provideApi(): ECLanguageApi = api

    override fun provideApiLevel(): Int = 1

    override fun provideApiName(): String = "language"

    /**
     * This is lateinit, so reading it before injectLifecycleOwner has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        this.lifecycleOwner = l
    }

    /**
     * Keep this list in step with the branches in invoke and in the three list methods below.
     */
    override fun provideMethodNames(): ArrayList<String> = arrayListOf("getLanguageType")

    /**
     * Each name, known or unknown, gets a new empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName) {
            "getLanguageType" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName) {
            "getLanguageType" -> hashSetOf()
            else -> hashSetOf()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when(methodName){
            "getLanguageType" -> hashSetOf()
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
        // A null or empty name returns at once, and the callback is never called.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // A name with no branch falls through silently. port and extraCallbacks are not used by
        // any method.
        when (methodName) {
            "getLanguageType" -> {
                api.getLanguageType(
                    params,
                    callback
                )
            }
        }
    }
}
