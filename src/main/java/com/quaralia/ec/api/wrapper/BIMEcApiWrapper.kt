/*
 * Exposes BIMEcApi to a string-keyed dispatcher through IECLifecycleWrapper. A caller injects a
 * LifecycleOwner and reads the api name "BIMEcApi", level 0 and the list of method names. It then
 * calls invoke with one of those names, which forwards the owner, the JSON params and the callback
 * to the BIMEcApi method of the same name. One BIMEcApi instance is created lazily and shared by
 * provideApi and invoke. injectLifecycleOwner must run before invoke, because every branch reads
 * the lateinit owner.
 */
package com.quaralia.ec.api.wrapper

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.ecapi.annotation.IECLifecycleWrapper
import com.quaralia.workarea.project.ecapi.BIMEcApi
import com.google.gson.JsonObject

/**
 * @描述 EC类[BIMEcApi]的相关封装
 */
class BIMEcApiWrapper : IECLifecycleWrapper<LifecycleOwner> {
    /**
     * Set only by injectLifecycleOwner. Reading it before then, as any matched branch of invoke
     * does, throws UninitializedPropertyAccessException. A later injection replaces the owner for
     * all following calls.
     */
    lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Built on first access from either provideApi or invoke and then reused, so both hand out the
     * same object. Kotlin's default lazy is synchronized, so concurrent first calls still create
     * only one instance.
     */
    val api: BIMEcApi by lazy { BIMEcApi() }

    override fun provideApi(): BIMEcApi {
        return api
    }

    override fun injectLifecycleOwner(l: LifecycleOwner) {
        lifecycleOwner = l
    }

    override fun provideApiName(): String {
        return "BIMEcApi"
    }

    override fun provideApiLevel(): Int {
        return 0
    }

    /**
     * Builds a fresh list on each call, so callers may change it without affecting this wrapper.
     * Its eleven names are exactly the cases invoke matches. A name added here without a branch
     * there would be accepted by the list but ignored by invoke.
     */
    override fun provideMethodNames(): ArrayList<String> {
        val arrayList = ArrayList<String>()
        arrayList.add("openWechatMiniprogram")
        arrayList.add("startBaiduMapNavi")
        arrayList.add("startGaoDeMapNavi")
        arrayList.add("startTencentMapNavi")
        arrayList.add("openOtherUrl")
        arrayList.add("share")
        arrayList.add("payAliPay")
        arrayList.add("startPay")
        arrayList.add("refreshMain")
        arrayList.add("bindPhone")
        arrayList.add("startNavigation")
        return arrayList
    }

    /**
     * Returns a new empty set for any methodName, including null or an unknown name, because none
     * of the branches yields a value.
     */
    override fun provideWhiteListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "openWechatMiniprogram" -> {
            }
            "startBaiduMapNavi" -> {
            }
            "startGaoDeMapNavi" -> {
            }
            "startTencentMapNavi" -> {
            }
            "openOtherUrl" -> {
            }
            "share" -> {
            }
            "payAliPay" -> {
            }
            "startPay" -> {
            }
            "refreshMain" -> {
            }
            "bindPhone" -> {
            }
            "startNavigation" -> {
            }
        }
        return HashSet()
    }

    /**
     * Same shape as the white list: the when has no effect, and each call gets its own empty set.
     */
    override fun provideBlackListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "openWechatMiniprogram" -> {
            }
            "startBaiduMapNavi" -> {
            }
            "startGaoDeMapNavi" -> {
            }
            "startTencentMapNavi" -> {
            }
            "openOtherUrl" -> {
            }
            "share" -> {
            }
            "payAliPay" -> {
            }
            "startPay" -> {
            }
            "refreshMain" -> {
            }
            "bindPhone" -> {
            }
            "startNavigation" -> {
            }
        }
        return HashSet()
    }

    /**
     * Likewise returns a separate empty set on every call, whatever name is passed.
     */
    override fun provideCheckListByMethodName(methodName: String?): HashSet<String> {
        when (methodName) {
            "openWechatMiniprogram" -> {
            }
            "startBaiduMapNavi" -> {
            }
            "startGaoDeMapNavi" -> {
            }
            "startTencentMapNavi" -> {
            }
            "openOtherUrl" -> {
            }
            "share" -> {
            }
            "payAliPay" -> {
            }
            "startPay" -> {
            }
            "refreshMain" -> {
            }
            "bindPhone" -> {
            }
            "startNavigation" -> {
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
        // A null or empty name ends the call before the when, so the callback is never called. A
        // name outside the eleven cases also matches no branch, since the when has no else, and
        // likewise gets no reply.
        if (methodName.isNullOrEmpty()) return
        // The api's callbacks take a nullable JsonObject; the function is the same at run time.
        @Suppress("UNCHECKED_CAST") val callback = callback as ((JsonObject?) -> Unit)?
        when (methodName) {
            "openWechatMiniprogram" -> {
                // Every branch passes the same three arguments in the same order: the injected
                // owner, params (which may be null) and the cast callback (which may also be
                // null).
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
