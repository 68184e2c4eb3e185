/*
 * Forwards nine card and title-bar UI calls to a lazily created ECAppletCardApi, exposed under the
 * name "card". Each invoke branch passes only params and callback to the API, so no call depends
 * on the lifecycle owner having been injected. Both name-set lookups return an empty set for every
 * method name.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletCardApi
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.google.gson.JsonObject

/**
 * File: ECAppletCardApiWrapper
 * Description: EC Api卡片类
 *
 */
class ECAppletCardApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    lateinit var lifecycleOwner: LifecycleOwner

    /**
     * Created on first use and shared by provideApi and invoke, so both see the same card state.
     */
    val api: ECAppletCardApi by lazy { ECAppletCardApi() }
    override fun provideApi(): ECAppletCardApi = api

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideMethodNames(): ArrayList<String> {
        return arrayListOf(
            "setTitle",
            "hide",
            "hideTitleBar",
            "addActionBtns",
            "hideActionBar",
            "showTip",
            "hideTip",
            "setTitleBtn",
            "setContentHeight"
        )
    }

    /**
     * Every branch, including else, yields a new empty set, so the result is the same for any
     * name, null included; the explicit branches only spell out the nine methods.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "hideTitleBar" -> {
                hashSetOf()
            }
            "hide" -> {
                hashSetOf()
            }
            "setTitleBtn" -> {
                hashSetOf()
            }
            "hideActionBar" -> {
                hashSetOf()
            }
            "setContentHeight" -> {
                hashSetOf()
            }
            "hideTip" -> {
                hashSetOf()
            }
            "setTitle" -> {
                hashSetOf()
            }
            "addActionBtns" -> {
                hashSetOf()
            }
            "showTip" -> {
                hashSetOf()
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
     * Same as the whitelist: a new empty set for all nine names and for any other.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "hideTitleBar" -> {
                hashSetOf()
            }
            "hide" -> {
                hashSetOf()
            }
            "setTitleBtn" -> {
                hashSetOf()
            }
            "hideActionBar" -> {
                hashSetOf()
            }
            "setContentHeight" -> {
                hashSetOf()
            }
            "hideTip" -> {
                hashSetOf()
            }
            "setTitle" -> {
                hashSetOf()
            }
            "addActionBtns" -> {
                hashSetOf()
            }
            "showTip" -> {
                hashSetOf()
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
        // A method name outside the nine, or null, matches nothing and the callback is never
        // invoked; params may be null and are passed on unchecked.
        when (methodName) {
            ""-> return
                "hideTitleBar" -> {
                api.hideTitleBar(params, callback)
            }
            "hide" -> {
                api.hide(params, callback)
            }
            "setTitleBtn" -> {
                api.setTitleBtn(params, callback)
            }
            "hideActionBar" -> {
                api.hideActionBar(params, callback)
            }
            "setContentHeight" -> {
                api.setContentHeight(params, callback)
            }
            "hideTip" -> {
                api.hideTip(params, callback)
            }
            "setTitle" -> {
                api.setTitle(params, callback)
            }
            "addActionBtns" -> {
                api.addActionBtns(params, callback)
            }
            "showTip" -> {
                api.showTip(params, callback)
            }
        }
    }

    /**
     * Returns 0, the lowest of the three wrappers (util 4, audio 1).
     */
    override fun provideApiLevel(): Int = 0

    override fun provideApiName(): String = "card"

}
