/*
 * Registers two authority strategies, auth.getUserInfo and auth.getUserAuthCode, and takes over
 * their activation. For these two calls, the interceptor checks whether the calling applet is ISV
 * by reading isisv from the web fragment's or weex card's detail live data. Non-ISV applets are
 * granted at once. For ISV applets, a logged-in user with a non-empty appkey triggers an auth-code
 * request: success stores the response and grants, a 400 error opens the authorization page, and
 * any other error refuses. Returning true tells the caller to skip its default flow; every other
 * API returns false.
 */
package com.quaralia.workplatform.service.impl

import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.network.domain.ECAppletCardDetailEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.data.restapi.api.AuthApiCall
import com.quaralia.workplatform.helper.WplAuthHelper
import com.google.gson.JsonObject

/**
 * 鉴权服务的host。
 *
 */
open class WplAuthorityServiceImpl : IECAuthorityServiceProvider {

    private val commonInfoProvider = EpointServiceLoader.getNullable(ICommonInfoProvider::class.java)

    /**
     * Each bean gives the api name, then the method name. These pairs must match the checks in
     * interceptCustomAuthorityActive.
     */
    override fun provideAuthorityBeans(): MutableSet<ECAuthorityStrategyBean> {
        return hashSetOf(
                ECAuthorityStrategyBean("auth", "getUserInfo", "", ""),
                ECAuthorityStrategyBean("auth", "getUserAuthCode", "", "")
        )
    }

    override fun interceptCustomAuthorityActive(lifecycleOwner: LifecycleOwner, activeBean: ECAuthorityActiveBean): Boolean {
        // Stays false for other lifecycle owners, or when the detail has not been loaded yet. Such
        // callers are treated as non-ISV and granted.
        var canHandlerISV = false
        if (lifecycleOwner is ECWebFragment) {
            val detailEntity: ECAppletDetailEntity? =
                    lifecycleOwner.viewModel.appletPortDetailLiveData.value
            canHandlerISV = "1" == detailEntity?.isisv
        } else if (lifecycleOwner is ECWeexCardView) {
            val detailEntity: ECAppletCardDetailEntity? =
                    lifecycleOwner.appletCardDetailLiveData.value
            canHandlerISV = "1" == detailEntity?.isisv
        }

        // 如果自定义鉴权Bridge的获取应用编码及授权码，将不会执行默认的流程。
        if (activeBean.apiName == "auth" && activeBean.methodName == "getUserInfo" ||
                activeBean.apiName == "auth" && activeBean.methodName == "getUserAuthCode") {

            // ISV应用才有鉴权功能
            if (canHandlerISV) {
                val appKay = activeBean.params?.get("appkey")?.asString ?: ""
                // 未传scopes时默认为userinfo
                val scopes = activeBean.params?.get("scopes")?.asString.let { if (it.isNullOrEmpty()) "userinfo" else it }

                // 判断是否已经登录
                if (commonInfoProvider?.isLogin == true && appKay.isNotEmpty()) {
                    val authRequest = AuthApiCall.getUserAuthCode(appKay, scopes.replace("-", ";"))
                    // If getUserAuthCode returns null, the elvis branch refuses with the
                    // auth-error message. Otherwise the request runs with schedulers switched by
                    // Transformer.
                    authRequest?.compose(Transformer.switchSchedulers())?.subscribe(object : DataObserver<JsonObject>() {
                        override fun onSuccess(jsonObject: JsonObject) {
                            // The whole response object is added under "code" to the same params
                            // object the applet passed in.
                            activeBean.params?.add("code", jsonObject)
                            activeBean.onGrantedCallback.invoke()
                        }

                        override fun onError(code: Int, errorMsg: String, jsonObject: JsonObject?) {

                            // A 400 error opens the authorization page. A result of "1" grants,
                            // without adding a code to params; any other result refuses with the
                            // cancel message.
                            if (code == 400) {
                                WplAuthHelper.openAppletAuthPage(lifecycleOwner, appKay, scopes) {
                                    if (it == "1") {
                                        // 允许授权
                                        activeBean.onGrantedCallback.invoke()
                                    } else {
                                        // 取消授权
                                        activeBean.onRefusedCallback.invoke(EpointUtil.getApplication().getString(R.string.wpl_warn_auth_cancle))
                                    }
                                }
                            } else {
                                activeBean.onRefusedCallback.invoke(errorMsg)
                            }
                        }
                    }) ?: activeBean.onRefusedCallback.invoke(EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error))
                } else {
                    // The message depends on the cause: not logged in, or logged in with an empty
                    // appkey, which is reported as a parameter error.
                    activeBean.onRefusedCallback.invoke(
                            if (commonInfoProvider?.isLogin != true) {
                                EpointUtil.getApplication().getString(R.string.wpl_warn_user_unlogin)
                            } else {
                                EpointUtil.getApplication().getString(R.string.ec_error_param)
                            }
                    )
                }
            } else {
                activeBean.onGrantedCallback.invoke()
            }
            // True means this call was handled here, whatever the outcome.
            return true
        }
        return false
    }
}
