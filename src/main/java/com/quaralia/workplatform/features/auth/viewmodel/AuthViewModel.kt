/*
 * Fetches an app's info and a user auth code through AuthApiCall and publishes the results as
 * LiveData for the activity. App info goes to appInfoLiveData, and its failures go to
 * errorLiveData as ApiError. Every outcome of the auth-code request is posted to authCodeLiveData
 * as a WplAuthResultBean. That bean holds code 1 and the auth code on success, -1 or 1001 with a
 * string resource message on local failures, or the server's code and message. Both requests go
 * through the same scheduler switch, loading-count binding and autoDispose chain bound to this
 * view model.
 */
package com.quaralia.workplatform.features.auth.viewmodel

import android.text.TextUtils
import com.quaralia.app.R
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.constants.ApiError
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointUtil
import com.quaralia.workplatform.data.restapi.api.AuthApiCall
import com.quaralia.workplatform.data.restapi.domain.WplAuthAppInfoBean
import com.quaralia.workplatform.features.auth.bean.WplAuthResultBean
import com.google.gson.JsonObject
import com.uber.autodispose.autoDispose

@Deprecated("采用内置授权小程序打开方式")
class AuthViewModel : BaseViewModel() {

    /**
     * Set only when the app-info request succeeds with a non-null body.
     */
    val appInfoLiveData: SingleLiveData<WplAuthAppInfoBean> = SingleLiveData()
    val authCodeLiveData: SingleLiveData<WplAuthResultBean> = SingleLiveData()

    /**
     * 获取授权应用信息
     */
    fun getAuthAppInfo(clientId: String) {
        // A null observable is reported like a failed request, as ApiError(-1, ...), and nothing
        // is subscribed.
        val appInfoObservable = AuthApiCall.getAppInfoByAppKey(clientId)
        if (appInfoObservable == null) {
            errorLiveData.postValue(ApiError(-1, "接口异常"))
            return
        }
        appInfoObservable
            .compose(Transformer.switchSchedulers())
            ?.bindLoadingCount()
            ?.autoDispose(this)
            ?.subscribe(object : DataObserver<WplAuthAppInfoBean>() {

                override fun onSuccess(infoBean: WplAuthAppInfoBean?) {
                    // A null body gets the same -1 error as a null observable, so the activity
                    // cannot tell these two cases apart.
                    if (infoBean == null) {
                        errorLiveData.postValue(ApiError(-1, "接口异常"))
                    } else {
                        appInfoLiveData.postValue(infoBean)
                    }
                }

                // The server code and message are forwarded unchanged; the result JSON is ignored.
                override fun onError(code: Int, msg: String, result: JsonObject) {
                    errorLiveData.postValue(ApiError(code, msg))
                }
            })
    }

    /**
     * 授权
     */
    fun getUserAuthCode(clientId: String) {

        // Only an empty id is rejected; it skips the network and falls to the 1001 branch at the
        // end.
        if (!TextUtils.isEmpty(clientId)) {
            // 判空
            val requestObservable =
                AuthApiCall.getUserAuthCode(clientId) ?: run {
                    // The return below exits getUserAuthCode itself, because run is inline, so no
                    // request is subscribed.
                    authCodeLiveData.postValue(
                        WplAuthResultBean(
                            -1,
                            EpointUtil.getApplication().getString(R.string.wpl_warn_undown),
                            null
                        )
                    )
                    return
                }
            // 请求
            requestObservable
                .compose(Transformer.switchSchedulers())
                .bindLoadingCount()
                .autoDispose(this)
                .subscribe(object : DataObserver<JsonObject>() {

                    override fun onSuccess(t: JsonObject?) {

                        // A null body, or a missing, null or empty "authcode" value fails here.
                        val authCode = t?.get("authcode")?.takeIf { it.isJsonPrimitive }?.asString
                        // Gson's asString also accepts a number, so {"authcode": 123} yields "123"
                        // and succeeds, while an object or array value is dropped by takeIf and
                        // yields null.
                        if (authCode.isNullOrEmpty()) {
                            authCodeLiveData.postValue(
                                WplAuthResultBean(
                                    -1,
                                    EpointUtil.getApplication().getString(R.string.wpl_warn_undown),
                                    null
                                )
                            )

                        } else {
                            // Code 1 is the only value the activity treats as success.
                            authCodeLiveData.postValue(WplAuthResultBean(
                                1,
                                null,
                                authCode
                            ))
                        }
                    }

                    // Unlike getAuthAppInfo, errors here go to authCodeLiveData, so the activity
                    // toasts them from that observer.
                    override fun onError(code: Int, msg: String, result: JsonObject) {
                        authCodeLiveData.postValue(WplAuthResultBean(
                            code,
                            msg,
                            null
                        ))
                    }
                })
        } else {
            // 1001 is a local code that marks an empty client id, distinct from the -1 used for
            // failed requests.
            authCodeLiveData.postValue(
                WplAuthResultBean(
                    1001,
                    EpointUtil.getApplication().getString(R.string.wpl_auth_warn_clientid_null),
                    null
                )
            )
        }
    }
}
