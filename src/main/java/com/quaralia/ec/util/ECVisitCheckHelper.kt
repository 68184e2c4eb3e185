/*
 * Decides whether a bridge request from JavaScript may run under the current visit type.
 * checkVisit reads the visit type from an optional service provider, validates the request, then
 * checks the API wrapper's black, white and check lists for the method. It either continues with
 * nextCallback or sends globalCallback a failure response, formatted for Weex cards or other
 * owners depending on the lifecycle owner's type. Methods on the check list go through
 * provideVisitCheckActive, where the provider may take over activation.
 */
package com.quaralia.ec.util

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.core.bridge.ECApiWrapperPackage
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.ECModelConverter
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.weex.ECWeexCardView

/**
 * lifecycleOwner serves two roles: it is passed to the provider to look up the visit type, and its
 * type chooses between Weex and plain response encoding.
 */
class ECVisitCheckHelper(val lifecycleOwner: LifecycleOwner) {
    /**
     * When this is null, the visit type falls back to an empty string and check-list activation is
     * granted directly.
     */
    val visitTypeServiceProvider: IECVisitServiceProvider? = ECServiceLoader.getNullable(IECVisitServiceProvider::class.java)

    /**
     * nextCallback may run now, or later through the activation bean. globalCallback only ever
     * receives an encoded failure response.
     */
    fun checkVisit(apiWrapperPackage: ECApiWrapperPackage?, jsRequest: ECJsRequest?, nextCallback: () -> Unit, globalCallback: ((String) -> Unit)?) {
        val currentVisitType = visitTypeServiceProvider?.provideCurrentVisitType(lifecycleOwner) ?: ""
        if (jsRequest == null) {
            return
        }
        // Every response is addressed by port, so a request without one is dropped and neither
        // callback is called.
        if (jsRequest.port.isNullOrEmpty()) {
            return
        }
        val apiName = jsRequest.apiName
        val methodName = jsRequest.methodName
        if (apiName.isNullOrEmpty() || methodName.isNullOrEmpty()) {
            globalCallback?.invoke(if (lifecycleOwner is ECWeexCardView) {
                ECModelConverter.concatWeexResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("empty api name or method name"), jsRequest.iframePort)
            } else {
                ECModelConverter.concatResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("empty api name or method name"), jsRequest.iframePort)
            })
            return
        }
        // A missing wrapper or missing lists leave these null, which leads to the open case below.
        val api = apiWrapperPackage?.provideApiWrapper(apiName)
        val blackList = api?.provideBlackListByMethodName(methodName)
        // The black list is checked before the white list, so a visit type present on both is
        // refused.
        if (blackList != null && blackList.contains(currentVisitType)) {
            globalCallback?.invoke(if (lifecycleOwner is ECWeexCardView) {
                ECModelConverter.concatWeexResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("$apiName.$methodName visit not available, which is in black list"), jsRequest.iframePort)
            } else {
                ECModelConverter.concatResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("$apiName.$methodName visit not available, which is in black list"), jsRequest.iframePort)
            })
            return
        }
        val whiteList = api?.provideWhiteListByMethodName(methodName)
        val disableList = api?.provideCheckListByMethodName(methodName)
        // With no white list or check list (null or empty), every visit type passes. For example,
        // whiteList = ["a"], disableList = null and visit type "b" skip this branch and the next
        // two, and end in the generic failure.
        if (whiteList.isNullOrEmpty() && disableList.isNullOrEmpty()) {
            nextCallback()
            return
        }
        // The white list takes precedence over the check list.
        if (whiteList?.contains(currentVisitType) == true) {
            nextCallback()
            return
        }
        else if (disableList?.contains(currentVisitType) == true) {
            val visitCheckActive = provideVisitCheckActive()
            // The bean carries two callbacks. The grant callback continues the request. The deny
            // callback takes an optional reason; a null reason is replaced by a message that names
            // the method and the visit type.
            visitCheckActive.invoke(ECVisitCheckActiveBean(apiName, methodName, jsRequest.params, { nextCallback() }) {
                globalCallback?.invoke(if (lifecycleOwner is ECWeexCardView) {
                    ECModelConverter.concatWeexResponse(jsRequest.port,
                            ECCallbackGenerator.applyFail(it
                                    ?: "$apiName.$methodName visit not available, current visit type is: $currentVisitType"),
                            jsRequest.iframePort)
                } else {
                    ECModelConverter.concatResponse(jsRequest.port,
                            ECCallbackGenerator.applyFail(it
                                    ?: "$apiName.$methodName visit not available, current visit type is: $currentVisitType"),
                            jsRequest.iframePort)
                })
            })
            return
        }
        else {
            // Reached when the lists are not all empty but none of them contains the current visit
            // type.
            globalCallback?.invoke(if (lifecycleOwner is ECWeexCardView) {
                ECModelConverter.concatWeexResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("API 在 $currentVisitType 当前环境下不可用"), jsRequest.iframePort)
            } else {
                ECModelConverter.concatResponse(jsRequest.port,
                        ECCallbackGenerator.applyFail("API 在 $currentVisitType 当前环境下不可用"), jsRequest.iframePort)
            })
            return
        }
    }

    // The visit service may take over the activation; otherwise access is granted directly.
    private fun provideVisitCheckActive(): (ECVisitCheckActiveBean) -> Unit = {
        val provider = visitTypeServiceProvider
        val intercepted = if (provider != null) {
            // A true result means the provider has taken over activation, so the grant callback is
            // not called here.
            provider.interceptCustomVisitTypeActive(lifecycleOwner, it)
        }
        else {
            false
        }
        if (!intercepted) {
            it.onGrantedCallback.invoke()
        }
    }
}
