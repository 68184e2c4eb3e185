/*
 * Exposes login bridge calls whose results go back as JSON built by ECCallbackGenerator. One call
 * reports a login mode after a token is saved and user info is fetched. Another reports the
 * isLogin flag of the shared ICommonInfoProvider, and a third saves a token and then sets that
 * flag on success. A null callback means the work still runs but nothing is reported.
 */
package com.quaralia.workplatform.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.R
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.helper.WplLoginHelper
import com.quaralia.workplatform.helper.WplMutualPullHelper
import com.google.gson.JsonObject

open class ECLoginApi : IECApi {


    /**
     * 校验授权后回调结果
     * @param params {token:统一授权登录以后获取的token}
     */
    open fun dealLoginResult(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // A host activity is resolved only for Fragment or FragmentActivity owners; any other
        // owner gives null, which sends the result down the isPostLogin branch below.
        val activity = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.activity
            is FragmentActivity -> lifecycleOwner
            else -> null
        }

        // The token parameter must be a JSON object; its serialized JSON text is what gets saved,
        // and a missing token passes null on.
        val token = params?.get("token")?.asJsonObject?.toString()
        WplLoginHelper.saveTokeAndGetInfo(token, object : SimpleCallBack<JsonObject> {
            override fun onResponse(bean: JsonObject?) {
                // The auth-code filter takes precedence over post-login state: when it is true the
                // mode is 1 whatever isPostLogin says.
                if (activity != null && WplMutualPullHelper.getAuthCodeFilter(activity)) {
                    // 授权码登录按岗后登录模式返回
                    callback?.invoke(
                        ECCallbackGenerator.applySuccess(
                            JsonObject().apply {
                                addProperty("login_mode", 1)
                            }
                        )
                    )
                } else {
                    val loginMode = if (WplLoginHelper.isPostLogin()) 1 else 0
                    callback?.invoke(
                        ECCallbackGenerator.applySuccess(
                            JsonObject().apply {
                                addProperty("login_mode", loginMode)
                            }
                        )
                    )
                }
            }

            override fun onFailure(resultCode: Int, errorMsg: String?, bean: JsonObject?) {
                // A null error message becomes an empty string so applyFail always gets text.
                callback?.invoke(ECCallbackGenerator.applyFail(errorMsg ?: ""))
            }
        })
    }

    /**
     * 判断是否登录
     */
    open fun isLogin(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.invoke(
            ECCallbackGenerator.applySuccess(
                JsonObject().apply {
                    addProperty("isLogin", if (EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin) 1 else 0)
                }
            )
        )
    }

    /**
     * 保存token接口
     */
    open fun saveToken(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val token: String? = params?.get("token")?.asJsonObject?.toString()
        // A missing token parameter yields null here and fails with the params_error text before
        // anything is saved.
        if (token.isNullOrEmpty()) {
            callback?.invoke(ECCallbackGenerator.applyFail(EpointUtil.getApplication().getString(R.string.params_error)))
            return
        }
        WplLoginHelper.savaToke(token, object : SimpleCallBack<JsonObject> {
            override fun onResponse(bean: JsonObject?) {
                // The flag and login status are set before the success callback, so a page calling
                // isLogin from its success handler already reads 1.
                EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin = true
                WplLoginHelper.setLoginStatus("0")
                callback?.invokeSuccess()
            }

            override fun onFailure(resultCode: Int, errorMsg: String?, bean: JsonObject?) {
                callback?.invokeFail(errorMsg)
            }

        })
    }
}
