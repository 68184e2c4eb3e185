/*
 * Routes calls for the "auth" API to one ECAuthApi by method name, passing the injected
 * LifecycleOwner, params and callback through with no parameter checks of its own.
 * injectLifecycleOwner must run before invoke for every method except getAppInfo, the only branch
 * that does not read the owner. The white, black and check list lookups return fixed string sets
 * per method.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workplatform.api.ECAuthApi
import com.google.gson.JsonObject

/**
 * ECAuthApi包裹器
 */
class ECAuthApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    /**
     * Reading this before injectLifecycleOwner throws UninitializedPropertyAccessException, which
     * affects ten of the eleven methods.
     */
    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first access and then reused by provideApi and every invoke branch.
     */
    val api: ECAuthApi by lazy { ECAuthApi() }

    override fun provideApi(): ECAuthApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "auth"
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf("getUserAuthCode", "getUserInfo", "applyAuthResult", "getAppInfo", "jumpAuthentication"
                , "getToken", "refreshUserInfo", "refreshToken", "getAuthCode", "logoutUserWithAlert"
                , "logout")
    }

    /**
     * The six methods from getToken through logout map to {"mp", "weex"}. The first five, and any
     * null or unknown name, get an empty set.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("mp", "weex")
            "refreshUserInfo" -> hashSetOf("mp", "weex")
            "refreshToken" -> hashSetOf("mp", "weex")
            "getAuthCode" -> hashSetOf("mp", "weex")
            "logoutUserWithAlert" -> hashSetOf("mp", "weex")
            "logout" -> hashSetOf("mp", "weex")
            else -> hashSetOf()
        }
    }

    /**
     * {"isv"} for getToken, refreshUserInfo, refreshToken, logoutUserWithAlert and logout.
     * getAuthCode is the only one of the six methods with a non-empty white list whose set here is
     * empty.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("isv")
            "refreshUserInfo" -> hashSetOf("isv")
            "refreshToken" -> hashSetOf("isv")
            "getAuthCode" -> hashSetOf()
            "logoutUserWithAlert" -> hashSetOf("isv")
            "logout" -> hashSetOf("isv")
            else -> hashSetOf()
        }
    }

    /**
     * {"h5"} for exactly the six methods with a non-empty white list, and an empty set otherwise.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "getUserAuthCode" -> hashSetOf()
            "getUserInfo" -> hashSetOf()
            "applyAuthResult" -> hashSetOf()
            "getAppInfo" -> hashSetOf()
            "jumpAuthentication" -> hashSetOf()
            "getToken" -> hashSetOf("h5")
            "refreshUserInfo" -> hashSetOf("h5")
            "refreshToken" -> hashSetOf("h5")
            "getAuthCode" -> hashSetOf("h5")
            "logoutUserWithAlert" -> hashSetOf("h5")
            "logout" -> hashSetOf("h5")
            else -> hashSetOf()
        }
    }

    override fun provideApiLevel(): Int {
        return 3
    }

    override fun invoke(port: String?, methodName: String?, params: JsonObject?,
                        callback: ((JsonObject) -> Unit)?, extraCallbacks: HashMap<String, (JsonObject) -> Unit>?) {
        // Null, empty or unlisted names return without calling the callback, so the caller gets no
        // reply for them.
        if (methodName.isNullOrEmpty()) {
            return
        }
        when (methodName) {
            "getUserAuthCode" -> api.getUserAuthCode(lifecycleOwner, params, callback)
            "getUserInfo" -> api.getUserInfo(lifecycleOwner, params, callback)
            "applyAuthResult" -> api.applyAuthResult(lifecycleOwner, params, callback)
            "getAppInfo" -> api.getAppInfo(params, callback)
            "jumpAuthentication" -> api.jumpAuthentication(lifecycleOwner, params, callback)
            "getToken" -> api.getToken(lifecycleOwner, params, callback)
            "refreshUserInfo" -> api.refreshUserInfo(lifecycleOwner, params, callback)
            "refreshToken" -> api.refreshToken(lifecycleOwner, params, callback)
            "getAuthCode" -> api.getAuthCode(lifecycleOwner, params, callback)
            "logoutUserWithAlert" -> api.logoutUserWithAlert(lifecycleOwner, params, callback)
            "logout" -> api.logout(lifecycleOwner, params, callback)
        }
    }

}
