/*
 * Holds a pending request from another app to open a page, log in with an auth code, or return an
 * auth result, all in process-wide fields. openPage opens the requested route, auto-logs in with
 * authCode, or switches account when userGuid differs from the current user. getAuthCodeFilter
 * starts the auth page for appKey, and authResultSuccess or authResultError send the outcome back
 * to packageName through a scheme URL. Each step clears the fields it consumes, so a second call
 * with the same state returns false.
 */
package com.quaralia.workplatform.helper

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.quaralia.app.R
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

/**
 * 互拉帮助类
 */
object WplMutualPullHelper {
    // 跳转窗口的保持在的包名，判断是否在本机
    internal var packageName: String? = ""

    /**
     * Sent back unchanged as the original parameter of the result URL.
     */
    internal var original: String? = ""

    //需要打开使用窗口的路由
    internal var router: String = ""

    //窗口类型
    internal var entrancetype: String = ""

    //认证值，用于登录
    internal var authCode: String = ""

    //用户guid
    internal var userGuid = ""

    //三方应用key
    internal var appKey: String = ""

    private val mCommonInfoProvider = EpointServiceLoader.get(
        ICommonInfoProvider::class.java
    )

    fun openPage(activity: AppCompatActivity): Boolean {
        // A route opens directly only when entrancetype is empty, so the empty value is what gets
        // passed on. Both fields are cleared so the route opens only once.
        if (router.isNotEmpty() && entrancetype.isEmpty()) {
            //打开清单列表之类的路由
            WplOpenUtil.fromOtherClientOpen(activity, router, entrancetype)
            router = ""
            entrancetype = ""
            return true
        } else {
            // When not logged in, the result of autoLoginFilter is returned. A toast appears only
            // for a non-empty message, since success reports "".
            if (!mCommonInfoProvider.isLogin) {
                return autoLoginFilter {
                    if (!TextUtils.isEmpty(it)) {
                        ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.login_fail))
                    }
                }
            } else if (!TextUtils.isEmpty(authCode)) {
                // When logged in with a pending auth code, the account is switched only if
                // userGuid is non-empty and differs from the current user's guid. authCode is not
                // cleared on this path.
                if (!TextUtils.equals(userGuid, mCommonInfoProvider.userInfo.optString("userguid"))) {
                    //需要切换账号登录
                    if (!TextUtils.isEmpty(userGuid)) {
                        WplLoginHelper.changeAccountLogin(activity)
                        return true
                    }
                }
            }
        }
        // false means no request was handled here.
        return false
    }

    fun autoLoginPageFilter(): Boolean {
        // Opens the account login page without an update check, but only when an auth code is
        // pending and post-login mode is off.
        return if (authCode.isNotEmpty() && !WplLoginHelper.isPostLogin()) {
            PageRouter.getsInstance()
                .build("/activity/loginaccount")
                .withBoolean("needCheckUpdate", false)
                .navigation()
            true
        } else {
            false
        }
    }

    fun autoLoginFilter(result: (String) -> Unit): Boolean {
        return if (authCode.isNotEmpty()) {
            WplLoginHelper.getTokenByAuthCodeAndGO(authCode, object : SimpleCallBack<JsonObject> {
                override fun onResponse(callBack: JsonObject?) {
                    result("")
                }

                override fun onFailure(errorCode: Int, errorInfo: String?, custumObj: JsonObject?) {
                    var errorMsg = errorInfo
                    // An empty error falls back to the generic failure text, so result gets ""
                    // only on success.
                    if (errorMsg.isNullOrEmpty()) {
                        errorMsg = EpointUtil.getApplication().getString(R.string.login_fail)
                    }
                    result(errorMsg)
                }
            })
            // Cleared as soon as the request starts, without waiting for its result, so an
            // immediate second call returns false.
            authCode = ""
            userGuid = ""
            true
        } else {
            false
        }
    }

    fun getAuthCodeFilter(activity: FragmentActivity): Boolean {
        return if (appKey.isNotEmpty()) {
            WplAuthHelper.thirdOpenAppletAuthPage(activity, appKey)
            true
        } else {
            false
        }
    }

    fun authResultError(activity: FragmentActivity, msg: String) {
        authResult(activity, msg, false)
    }

    fun authResultSuccess(activity: FragmentActivity, authCode: String) {
        authResult(activity, authCode, true)
    }

    private fun authResult(activity: FragmentActivity, data: String, isSuccess: Boolean) {
        // With packageName "p", original "o", success and data "abc", the URL is the
        // wpl_result_scheme string followed by
        // "p/action/dealjumpresult?original=o&code=1&authcode=abc". A failure gives code=0&msg=...
        // instead.
        var schemeUrl = EpointUtil.getApplication().getString(R.string.wpl_result_scheme) + packageName
        schemeUrl += "/action/dealjumpresult?original=$original&code=${if (isSuccess) 1 else 0}"

        schemeUrl = if (isSuccess) {
            "$schemeUrl&authcode=$data"
        } else {
            "$schemeUrl&msg=$data"
        }
        // The request fields are cleared before the caller app is opened. The current activity is
        // then finished.
        appKey = ""
        packageName = ""
        original = ""
        WplOpenUtil.openSchemeUrl(activity, schemeUrl)
        activity.finish()
    }
}
