/*
 * Runs the authorization flow that yields an authcode for an appkey: it calls the auth API and,
 * when the server answers 400, can open an authorization applet and then retry once. The applet
 * and scheme flows keep their caller's callback in the shared authCallback and appAuthCallback
 * fields; these fields are not invoked here, and each new call replaces the previous one. A single
 * non-cancelable loading dialog is shared through weak references. Every outcome of the
 * third-party flow is reported through WplMutualPullHelper as either a success or an error.
 */
package com.quaralia.workplatform.helper

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.app.R
import com.quaralia.core.rxjava.interceptor.Transformer
import com.quaralia.core.rxjava.observer.DataObserver
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.ec.ui.widget.dialog.factory.ECLoadingDialog
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.data.restapi.api.AuthApiCall
import com.quaralia.workplatform.features.auth.bean.WplAuthResultBean
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject
import java.lang.ref.WeakReference

object WplAuthHelper {

    internal var appAuthCallback: ((result: WplAuthResultBean) -> Unit)? = null

    internal var authCallback: ((appKey: String) -> Unit)? = null

    /**
     * Weak references let the dialog and its activity be collected once the activity is gone.
     * getUserAuthCode compares this pair to decide whether the dialog can be reused.
     */
    private var waitingDialogRef: WeakReference<ECLoadingDialog> = WeakReference(null)

    private var waitingDialogActivityRef: WeakReference<FragmentActivity> = WeakReference(null)

    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * 跳转小程序授权页
     * @param lifecycleOwner 宿主生命周期
     * @param appkey 应用appkey
     * @param scopes 授权范围，如 userinfo
     * @param callback 结果回调
     */
    fun openAppletAuthPage(
        lifecycleOwner: LifecycleOwner,
        appkey: String,
        scopes: String,
        callback: (appKey: String) -> Unit
    ) {
        authCallback = callback
        WplOpenUtil.openInnerApplet(
            lifecycleOwner,
            EpointUtil.getApplication().getString(R.string.mini_authorize),
            null,
            "appkey=${appkey}&scopes=${scopes}"
        )
    }

    /**
     * 通过scheme跳转授权登录获取authCode
     */
    fun getAuthCode(context: Context?, appkey: String, callback: (result: WplAuthResultBean) -> Unit) {
        appAuthCallback = callback
        val pkg = EpointUtil.getApplication().packageName
        WplOpenUtil.openSchemeUrl(
            context,
            EpointUtil.getApplication().getString(R.string.wpl_auth_scheme_url) + "/action/authlogin?appkey=$appkey&packagename=$pkg"
        )
    }


    /**
     * 第三方应用（调用方）跳转公用版授权页小程序
     */
    fun thirdOpenAppletAuthPage(activity: FragmentActivity, appkey: String) {
        // An empty appkey fails at once, without a network call.
        if (appkey.isEmpty()) {
            WplMutualPullHelper.authResultError(activity, EpointUtil.getApplication().getString(R.string.ec_error_param))
            return
        }
        //未登录时重新登录
        if (!mCommonInfoProvider.isLogin()) {
            // The calling activity is finished right after reLogin starts its navigation, in both
            // login modes.
            reLogin(activity)
            activity.finish()
            return
        }
        //未授权时需先打开授权页
        getUserAuthCode(activity, appkey, true) {
            openAppletAuthPage(activity, appkey, "userinfo") {
                //重新尝试获取authcode
                if (it == "1") getUserAuthCode(activity, appkey, false, null) else {
                    WplMutualPullHelper.authResultError(
                        activity,
                        EpointUtil.getApplication().getString(R.string.wpl_warn_auth_cancle)
                    )
                }
            }
        }
    }

    /**
     * 第三方应用（调用方）公用版微应用，获取authCode逻辑，用于小程序外部调用方获取authcode
     * @param result 授权结果
     */
    fun requestUserAuthCode(appkey: String, result: (result: WplAuthResultBean) -> Unit) {
        // If AuthApiCall.getUserAuthCode returns null, the safe calls short-circuit and the
        // trailing run block reports a code-0 failure.
        AuthApiCall.getUserAuthCode(appkey, "userinfo")?.compose(Transformer.switchSchedulers())?.subscribe(object :
            DataObserver<JsonObject>() {
            override fun onSuccess(data: JsonObject?) {
                // A null body and a body without an "authcode" field both fall through to the run
                // block, because the inner let then yields null. In either case result fires once,
                // with code 0.
                data?.let { data ->
                    data.get("authcode")?.let {
                        result.invoke(WplAuthResultBean(1, "", it.asString))
                    }
                } ?: run {
                    result.invoke(
                        WplAuthResultBean(
                            0, EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                        )
                    )
                }
            }

            override fun onError(code: Int, errorMsg: String?, info: JsonObject?) {
                //未授权
                if (code == 400) {
                    result.invoke(WplAuthResultBean(400, errorMsg))
                } else result.invoke(WplAuthResultBean(0, errorMsg))
            }
        }) ?: run {
            result.invoke(
                WplAuthResultBean(
                    0, EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                )
            )
        }
    }

    /**
     * 公用版微应用，获取authCode逻辑
     * @param isCheckAuth 是否显示等待框，并在未授权时触发auth
     * @param auth 在未授权时触发
     */
    internal fun getUserAuthCode(
        activity: FragmentActivity,
        appkey: String,
        isCheckAuth: Boolean,
        auth: (() -> Unit)? = null
    ) {
        if (isCheckAuth) {
            // The dialog is reused while still referenced and created for this activity. It is not
            // cancelable, so it cannot be dismissed while the request runs.
            if (waitingDialogRef.get() == null || waitingDialogActivityRef.get() !== activity) {
                val dialog = ECLoadingDialog(activity)
                dialog.setCancelable(false)
                waitingDialogRef = WeakReference<ECLoadingDialog>(dialog)
                waitingDialogActivityRef = WeakReference<FragmentActivity>(activity)
            }
            waitingDialogRef.get()?.show()
        }
        requestUserAuthCode(appkey) {
            // The referenced dialog is dismissed before any result handling, for every outcome.
            waitingDialogRef.get()?.dismiss()
            // requestUserAuthCode only produces codes 1, 400 or 0, so every result hits one
            // branch. A missing authCode on success is sent as an empty string.
            when (it.code) {
                1 -> WplMutualPullHelper.authResultSuccess(activity, it.authCode ?: "")
                400 -> {
                    if (isCheckAuth) {
                        // With isCheckAuth true but no auth lambda, a 400 is reported as an error,
                        // just as in the else branch.
                        auth?.invoke() ?: run {
                            WplMutualPullHelper.authResultError(
                                activity,
                                it.errorMsg ?: EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                            )
                        }
                    } else {
                        WplMutualPullHelper.authResultError(
                            activity,
                            it.errorMsg ?: EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                        )
                    }
                }

                0 -> WplMutualPullHelper.authResultError(
                    activity,
                    it.errorMsg ?: EpointUtil.getApplication().getString(R.string.wpl_warn_auth_error)
                )
            }
        }
    }

    /**
     * 重新登录
     */
    fun reLogin(activity: FragmentActivity) {
        //后置登录时打开登录小程序，否则关闭所有页面并重启应用
        if (WplLoginHelper.isPostLogin()) {
            // ProcessLifecycleOwner ties the applet to the process rather than to the given
            // activity, which the caller may finish immediately afterwards.
            WplOpenUtil.openInnerApplet(
                ProcessLifecycleOwner.get(),
                EpointUtil.getApplication().getString(R.string.mini_login)
            )
        } else {
            // Every activity on the app manager's stack is finished first. The launch intent is
            // then started from the passed activity, and a failure to start is only printed.
            EpointAppManager.getInstance().getStackActivityList().forEach {
                it.finish()
            }
            try {
                activity.startActivity(RuntimeUtil.getLaunchAppIntent(activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
