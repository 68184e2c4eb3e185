/*
 * A router function that opens the QR scan screen and passes each scan result to
 * ECUtilApi.solveScanResult with needResult set to 0. The router target is used as the lifecycle
 * owner when it is one. Otherwise the process-wide lifecycle owner is used, so result handling is
 * tied to a page's lifecycle only when the target is a LifecycleOwner.
 */
package com.quaralia.workplatform.router.func

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.pagerouter.annotation.bean.AbsMate
import com.quaralia.pagerouter.core.template.IFunc
import com.quaralia.scan.CaptureHelper
import com.quaralia.workplatform.api.ECUtilApi
import com.google.gson.JsonObject

/**
 * 路由函数调用，通用跳转
 *
 * 描述：启动扫码界面
 *
 */
class WplGoScanFun : IFunc {

    override fun invoke(target: Any?, mate: AbsMate, extras: Bundle) {
        // 跳转到二维码扫描界面
        scanToOpenPage(target as? LifecycleOwner)
    }

    /**
     * 描述：扫一扫跳转
     */
    private fun scanToOpenPage(lifecycleOwner: LifecycleOwner?) {
        // The callback receives the scan result as `it` and forwards it unchanged.
        CaptureHelper.startScan {
            ECUtilApi().solveScanResult(
                    result = it,
                    params = JsonObject().apply {
                        // 0：不需要结果
                        addProperty("needResult", 0)
                    },
                    lifecycleOwner =
                        if (lifecycleOwner != null) {
                            lifecycleOwner
                        } else {
                            ProcessLifecycleOwner.get()
                        },
                    null
            )
        }
    }


}
