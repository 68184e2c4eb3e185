/*
 * Exposes eleven methods of one XYEjsApi instance under the name "XYEjsApi" to a dispatcher that
 * calls invoke with a method name, JSON params and a result callback. invoke does no parameter
 * checking. Each known name is forwarded directly with the injected LifecycleOwner, the params and
 * the callback. The white, black and check lists are empty for every name.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.ejsapi.XYEjsApi
import com.google.gson.JsonObject

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * XYEjsApi 包装器
 */
class XYEjsApiWrapper : IECLifecycleWrapper<LifecycleOwner> {

    /**
     * Created lazily once and shared by provideApi and all invoke calls.
     */
    val api: XYEjsApi by lazy {
        XYEjsApi()
    }

    /**
     * Every branch of invoke reads this. injectLifecycleOwner must therefore run before the first
     * invoke with a known name, or it throws UninitializedPropertyAccessException.
     */
    @Suppress("kotlin:S6531")
    lateinit var lifecycleOwner: LifecycleOwner

    override fun provideApi(): XYEjsApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        // Replaces any earlier owner, so later calls use the most recently injected one.
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "XYEjsApi"
    }

    override fun provideMethodNames(): ArrayList<String> {
        // The same eleven names appear as branches in invoke. A name added here without a branch
        // would be ignored by invoke, and its callback would never be called.
        return arrayListOf("openWechatMiniprogram", "startBaiduMapNavi", "startGaoDeMapNavi", "startTencentMapNavi", "openOtherUrl", "share", "payAliPay", "startPay", "refreshMain", "bindPhone", "startNavigation")
    }

    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        // Returns a fresh empty set for every name, listed or not. The black and check lists below
        // behave the same way.
        return when (methodName) {
            "openWechatMiniprogram" -> HashSet()
            "startBaiduMapNavi" -> HashSet()
            "startGaoDeMapNavi" -> HashSet()
            "startTencentMapNavi" -> HashSet()
            "openOtherUrl" -> HashSet()
            "share" -> HashSet()
            "payAliPay" -> HashSet()
            "startPay" -> HashSet()
            "refreshMain" -> HashSet()
            "bindPhone" -> HashSet()
            "startNavigation" -> HashSet()
            else -> HashSet()
        }
    }

    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openWechatMiniprogram" -> HashSet()
            "startBaiduMapNavi" -> HashSet()
            "startGaoDeMapNavi" -> HashSet()
            "startTencentMapNavi" -> HashSet()
            "openOtherUrl" -> HashSet()
            "share" -> HashSet()
            "payAliPay" -> HashSet()
            "startPay" -> HashSet()
            "refreshMain" -> HashSet()
            "bindPhone" -> HashSet()
            "startNavigation" -> HashSet()
            else -> HashSet()
        }
    }

    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        return when (methodName) {
            "openWechatMiniprogram" -> HashSet()
            "startBaiduMapNavi" -> HashSet()
            "startGaoDeMapNavi" -> HashSet()
            "startTencentMapNavi" -> HashSet()
            "openOtherUrl" -> HashSet()
            "share" -> HashSet()
            "payAliPay" -> HashSet()
            "startPay" -> HashSet()
            "refreshMain" -> HashSet()
            "bindPhone" -> HashSet()
            "startNavigation" -> HashSet()
            else -> HashSet()
        }
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    override fun invoke(
        port: String?,
        methodName: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?,
        extraCallbacks: HashMap<String, (JsonObject) -> Unit>?
    ) {
        // A null or empty name returns with no callback. An unmatched name falls through the when
        // below, which has no else, so the caller gets no response in either case.
        if (methodName.isNullOrEmpty()) {
            return
        }
        // The api's callbacks take a nullable JsonObject; the function is the same at run time.
        @Suppress("UNCHECKED_CAST") val callback = callback as ((JsonObject?) -> Unit)?
        when (methodName) {
            "openWechatMiniprogram" -> {
                // In this branch and all the others, params reach the api exactly as received,
                // null included. The api gets the nullable-typed callback produced by the cast
                // above.
                api.openWechatMiniprogram(lifecycleOwner, params, callback)
            }

            "startBaiduMapNavi" -> {
                api.startBaiduMapNavi(lifecycleOwner, params, callback)
            }

            "startGaoDeMapNavi" -> {
                api.startGaoDeMapNavi(lifecycleOwner, params, callback)
            }

            "startTencentMapNavi" -> {
                api.startTencentMapNavi(lifecycleOwner, params, callback)
            }

            "openOtherUrl" -> {
                api.openOtherUrl(lifecycleOwner, params, callback)
            }

            "share" -> {
                api.share(lifecycleOwner, params, callback)
            }

            "payAliPay" -> {
                api.payAliPay(lifecycleOwner, params, callback)
            }

            "startPay" -> {
                api.startPay(lifecycleOwner, params, callback)
            }

            "refreshMain" -> {
                api.refreshMain(lifecycleOwner, params, callback)
            }

            "bindPhone" -> {
                api.bindPhone(lifecycleOwner, params, callback)
            }

            "startNavigation" -> {
                api.startNavigation(lifecycleOwner, params, callback)
            }
        }
    }
}
