/*
 * Exposes CSTApi under the name "cst" at level 3, through the same IECLifecycleWrapper dispatch as
 * the BIM wrapper. The caller injects a LifecycleOwner, reads the nine method names, and calls
 * invoke. invoke forwards the owner, JSON params and callback to the CSTApi method of the same
 * name. One CSTApi is created lazily on first use and shared by provideApi and invoke. The owner
 * is lateinit, so injectLifecycleOwner has to come before any invoke that reaches a branch.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.api.CSTApi
import com.google.gson.JsonObject

/**
 * @描述 EC类[CSTApi]的相关封装
 */
class CSTApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Replaced on each injection and read by every branch of invoke. Reading it before the first
     * injection throws.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Created on first access, after which provideApi returns, and invoke uses, that same object.
     */
    val api: CSTApi by lazy {
        CSTApi()
    }

    override fun provideApi(): CSTApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String = "cst"

    override fun provideApiLevel(): Int = 3

    /**
     * Returns a new list per call. Its nine names match invoke's branches one for one and in the
     * same order, so keep both in step when adding a method.
     */
    override fun provideMethodNames(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.add("backToLogin")
        arrayList.add("goToAbout")
        arrayList.add("getStorage")
        arrayList.add("clearStorage")
        arrayList.add("setNotificationStatus")
        arrayList.add("getNotificationStatus")
        arrayList.add("logout")
        arrayList.add("jumpPrivacy")
        arrayList.add("openFileManage")
        return arrayList
    }

    /**
     * Returns a fresh empty set for any name, null included, since the branches yield nothing.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "backToLogin" -> {
            }
            "goToAbout" -> {
            }
            "getStorage" -> {
            }
            "clearStorage" -> {
            }
            "setNotificationStatus" -> {
            }
            "getNotificationStatus" -> {
            }
            "logout" -> {
            }
            "jumpPrivacy" -> {
            }
            "openFileManage" -> {
            }
        }
        return HashSet()
    }

    /**
     * Behaves like the white list: each call returns its own empty set regardless of the name.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "backToLogin" -> {
            }
            "goToAbout" -> {
            }
            "getStorage" -> {
            }
            "clearStorage" -> {
            }
            "setNotificationStatus" -> {
            }
            "getNotificationStatus" -> {
            }
            "logout" -> {
            }
            "jumpPrivacy" -> {
            }
            "openFileManage" -> {
            }
        }
        return HashSet()
    }

    /**
     * Also returns an empty set for every name.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "backToLogin" -> {
            }
            "goToAbout" -> {
            }
            "getStorage" -> {
            }
            "clearStorage" -> {
            }
            "setNotificationStatus" -> {
            }
            "getNotificationStatus" -> {
            }
            "logout" -> {
            }
            "jumpPrivacy" -> {
            }
            "openFileManage" -> {
            }
        }
        return HashSet()
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns at once. An unknown name matches no branch of the when,
        // which has no else. In both cases the callback is never called.
        if (methodName.isNullOrEmpty()) return
        when (methodName) {
            "backToLogin" -> {
                // The callback is passed exactly as received, without the nullable-parameter cast
                // the BIM wrapper applies, so these CSTApi methods take this function type
                // directly.
                api.backToLogin(lifecycleOwner, params, callback)
            }
            "goToAbout" -> {
                api.goToAbout(lifecycleOwner, params, callback)
            }
            "getStorage" -> {
                api.getStorage(lifecycleOwner, params, callback)
            }
            "clearStorage" -> {
                api.clearStorage(lifecycleOwner, params, callback)
            }
            "setNotificationStatus" -> {
                api.setNotificationStatus(lifecycleOwner, params, callback)
            }
            "getNotificationStatus" -> {
                api.getNotificationStatus(lifecycleOwner, params, callback)
            }
            "logout" -> {
                api.logout(lifecycleOwner, params, callback)
            }
            "jumpPrivacy" -> {
                api.jumpPrivacy(lifecycleOwner, params, callback)
            }
            "openFileManage" -> {
                // Last case. A name listed in provideMethodNames but missing here would reach no
                // branch and produce no callback.
                api.openFileManage(lifecycleOwner, params, callback)
            }
        }
    }
}
