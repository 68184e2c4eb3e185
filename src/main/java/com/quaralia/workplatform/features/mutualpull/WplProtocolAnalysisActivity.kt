/*
 * Invisible activity that handles an incoming deep link according to its URI path: authorizing a
 * third-party app, opening a page, logging in without a password, or returning an authorization
 * result. A registered custom scheme provider can claim the link first. The branches store query
 * values in WplMutualPullHelper for later steps, then finish or hand off. onDestroy marks the app
 * killed when this is the last activity, and authLogin and autoLogin read that flag to restart the
 * app instead of acting in place.
 */
package com.quaralia.workplatform.features.mutualpull

import android.text.TextUtils
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.RuntimeUtil
import com.quaralia.core.util.common.StringUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.features.auth.bean.WplAuthResultBean
import com.quaralia.workplatform.helper.WplAuthHelper
import com.quaralia.workplatform.helper.WplLoginHelper
import com.quaralia.workplatform.helper.WplMutualPullHelper
import com.quaralia.workplatform.service.provider.IWplSchemeActionServiceProvider
import com.quaralia.workplatform.util.WplOpenUtil

/**
 * 协议跳转类
 *
 */
open class WplProtocolAnalysisActivity : BaseMvvmActivity() {

    private val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    // 自定义scheme处理，可能为空
    private val iWplSchemeActionServiceProvider =
        EpointServiceLoader.getNullable(IWplSchemeActionServiceProvider::class.java)

    override fun initView() {
        // Both the root view and the window are fully transparent, so this relay never shows.
        rootBinding.llRoot.alpha = 0f
        val lp = window.attributes
        lp.alpha = 0f
        window.attributes = lp
    }

    override fun initData() {
        iWplSchemeActionServiceProvider?.let {
            // A true result means the provider handled the link, so the default dispatch is
            // skipped and this activity is not finished here.
            if (it.customSchemeFilter(AppCompatActivity@ this)) {
                return
            }
        }

        when (intent?.data?.path) {
            "/action/authlogin" -> {
                // Here the path is exactly /action/authlogin, so splitting gives empty, action,
                // authlogin, and original is always authlogin.
                val path = intent.data?.path?.split("/")
                var original = ""
                if (path != null) {
                    original = path[path.size - 1]
                }
                WplMutualPullHelper.original = original
                authLogin()
            }

            "/client/open" -> {
                openPage()
            }

            "/action/autologin" -> {
                autoLogin()
            }

            "/action/dealjumpresult" -> {
                val originalStr = intent.data?.getQueryParameter("original")

                // 授权登录结果回调
                if (originalStr != null && "/action/authlogin".endsWith(originalStr)) {
                    // A missing or non-numeric code becomes -1, and the callback is cleared
                    // afterwards so it fires once.
                    WplAuthHelper.appAuthCallback?.invoke(
                        WplAuthResultBean(
                            StringUtil.parse2int(
                                intent.data?.getQueryParameter("code"), -1
                            ), intent.data?.getQueryParameter("msg"), intent.data?.getQueryParameter("authcode")
                        )
                    )
                    WplAuthHelper.appAuthCallback = null
                }
                finish()
            }

            else -> {
                finish()
            }
        }
    }

    override fun observeData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        //当最后要销毁的activity是自己时，标记app已经kill
        if (EpointAppManager.getInstance().stackActivityList.size <= 1) {
            EpointAppManager.getInstance().setAppIsKilled(true)
        }
    }

    //免密登陆
    private fun autoLogin() {
        val authcode = intent?.data?.getQueryParameter("authcode") ?: ""
        val userGuid = intent?.data?.getQueryParameter("userguid") ?: ""
        WplMutualPullHelper.authCode = authcode
        WplMutualPullHelper.userGuid = userGuid

        //如果容器在后台被kill了，调用app缓存的authcode
        if (EpointAppManager.getInstance().isAppKilled) {
            RuntimeUtil.openApp(AppCompatActivity@ this)
            finish()
        } else {
            //带authcode、未登录且未在登录中时，重新登录
            if (authcode.isNotEmpty() && !commonInfo.isLogin() && !WplLoginHelper.isPostLogin()) {
                WplAuthHelper.reLogin(this)
                finish()
            } else if (authcode.isNotEmpty() && !commonInfo.isLogin() && WplLoginHelper.isPostLogin()) {
                WplMutualPullHelper.autoLoginFilter {
                    if (!TextUtils.isEmpty(it)) {
                        ToastUtil.toastShort(EpointUtil.getApplication().getString(com.quaralia.app.R.string.login_fail))
                    }
                }
                finish()
            } else if (authcode.isNotEmpty() && userGuid != commonInfo.userInfo.get("userguid") && userGuid.isNotEmpty()) {
                finish()
                Epth5AppletsPageManager.getMainStackTopActivity()?.let {
                    WplLoginHelper.changeAccountLogin(it)
                }
            } else {
                // Otherwise the stored values are cleared and the app is brought up through its
                // launch intent.
                WplMutualPullHelper.authCode = ""
                WplMutualPullHelper.userGuid = ""
                startActivity(RuntimeUtil.getLaunchAppIntent(AppCompatActivity@ this))
                finish()
            }
        }
    }

    //授权登陆
    private fun authLogin() {
        val appkey = intent?.data?.getQueryParameter("appkey") ?: ""
        val packageName = intent?.data?.getQueryParameter("packagename") ?: ""
        WplMutualPullHelper.packageName = packageName
        WplMutualPullHelper.appKey = appkey

        if (EpointAppManager.getInstance().isAppKilled) {
            RuntimeUtil.openApp(AppCompatActivity@ this)
            finish()
        } else {
            // This branch does not call finish.
            WplAuthHelper.thirdOpenAppletAuthPage(this, appkey)
        }
    }

    private fun openPage() {
        val router = intent?.data?.getQueryParameter("router")
        val entrancetype = intent?.data?.getQueryParameter("entrancetype")

        // With no session and no login in progress, router and entrancetype are kept for after
        // login, every stacked activity is finished and the app restarts; a failed start is only
        // printed.
        if (!EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin() && !WplLoginHelper.isPostLogin()) {
            WplMutualPullHelper.router = router ?: ""
            WplMutualPullHelper.entrancetype = entrancetype ?: ""

            for (activity in EpointAppManager.getInstance().stackActivityList) {
                activity.finish()
            }
            try {
                startActivity(RuntimeUtil.getLaunchAppIntent(AppCompatActivity@ this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        } else {
            // When logged in or logging in, the page opens only if both router and entrancetype
            // are present.
            if (router != null && entrancetype != null) {
                WplOpenUtil.fromOtherClientOpen(AppCompatActivity@ this, router, entrancetype)
            }
            finish()
        }
    }
}
