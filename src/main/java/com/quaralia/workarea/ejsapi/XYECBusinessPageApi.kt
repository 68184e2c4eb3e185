package com.quaralia.workarea.ejsapi

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.LifecycleOwner

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.ec.business.businessapi.ECBusinessPageApi
import com.quaralia.workarea.R
import com.google.gson.JsonObject

class XYECBusinessPageApi : ECBusinessPageApi() {

    override fun open(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // Only an absent key yields null here; a pageUrl that is present but JSON null makes
        // asString throw.
        var url = params?.get("pageUrl")?.asString
        if (url != null) {
            //判断响应支付APP链接
            if (url.startsWith("weixin://wap/pay?")
                || url.startsWith("upwrp://")
                || url.startsWith("alipays:")
                || url.startsWith("alipay")
            ) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    EpointUtil.getApplication().startActivity(intent)
                } catch (e: Exception) {
                    // Reached when startActivity throws, e.g. no app handles the scheme; the
                    // prefix picks the toast text. The callback is not invoked on this path or on
                    // a successful launch.
                    var msg = ""
                    if (url.startsWith("weixin://wap/pay?")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_wechat)
                    } else if (url.startsWith("upwrp://")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_unionpay)
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        msg = EpointUtil.getApplication().getString(R.string.xj_noinstall_alipay)
                    } else {
                        msg = "应用未安装"
                    }
                    ToastUtil.toastShort(msg)
                }
            } else {
                // Only this branch passes the callback on.
                super.open(lifecycleOwner, params, callback)
            }
        }
    }

}
