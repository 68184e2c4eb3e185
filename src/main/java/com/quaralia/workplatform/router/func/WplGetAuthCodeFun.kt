/*
 * A router function that asks WplAuthHelper for an authorization code for this app's app_key and
 * shows the returned code and error message in a short toast. The router target is first turned
 * into a context. Targets of other types give a null context, which is passed to getAuthCode
 * unchanged.
 */
package com.quaralia.workplatform.router.func

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.pagerouter.annotation.bean.AbsMate
import com.quaralia.pagerouter.core.template.IFunc
import com.quaralia.workplatform.helper.WplAuthHelper

/**
 * 描述：获取授权码
 *
 */
class WplGetAuthCodeFun : IFunc {

    override fun invoke(target: Any?, mate: AbsMate, extras: Bundle) {

        val tmpContext = when (target) {
            is Context -> {
                target
            }

            is Fragment -> {
                // A fragment that is not attached has no context, so this can also be null.
                target.context
            }

            is Activity -> {
                target.baseContext
            }

            else -> {
                null
            }
        }

        val appKey = EpointUtil.getApplication().getString(R.string.app_key)
        WplAuthHelper.getAuthCode(
                context = tmpContext,
                appkey = appKey
        ) {
            ToastUtil.toastShort("authcode:${it.authCode}msg:${it.errorMsg}")
        }
    }
}
