/*
 * Starts a WeChat OpenSDK authorization request through one shared API handle that is bound to the
 * application context.
 */
package com.quaralia.workarea.ybs.utils

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatUtils {
    const val CODE_LOGIN_RESULT = 9998
    const val appId = "YOUR_WECHAT_APP_ID" // 微信开放平台 appId
    /**
     * The handle is created on first access, so the first call to login() builds it. Later calls
     * reuse the same instance.
     */
    val iWxapi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(EpointUtil.getApplication(), appId, false)
    }

    @JvmStatic
    fun login() {
        // When the client app is absent, a short toast is shown and no request is sent.
        if (!iWxapi.isWXAppInstalled) {
            ToastUtil.toastShort("微信未安装")
            return
        }

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        iWxapi.sendReq(req)
    }

}
