/*
 * Routes scan results either to the base ECBusinessUtilApi handling or to WplOpenUtil.
 */
package com.quaralia.workplatform.api

import androidx.lifecycle.LifecycleOwner

import com.quaralia.ec.business.businessapi.ECBusinessUtilApi
import com.quaralia.workplatform.util.WplOpenUtil
import com.google.gson.JsonObject

open class ECUtilApi : ECBusinessUtilApi() {

    override fun solveScanResult(result: String, params: JsonObject?, lifecycleOwner: LifecycleOwner, callback: ((JsonObject) -> Unit)?) {
        // 内部处理扫码结果
        val innerSolve = params?.get("needResult")?.asInt
        // needResult 1 forces base handling; when it is absent or any other number,
        // canSolveScanResult alone decides, and otherwise the result is opened through
        // WplOpenUtil.
        if (innerSolve == 1 || canSolveScanResult(result)) {
            super.solveScanResult(result, params, lifecycleOwner, callback)
        } else {
            WplOpenUtil.openScanResult(lifecycleOwner, result)
        }

    }
}
