/*
 * Reports any failure in the virtual-app lookup as a success whose result is 1, not as an error,
 * when a callback exists.
 */
package com.quaralia.ec.api

import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

internal class GetVirtualPosJsonCatchHandler(
    private val callback: ((JsonObject) -> Unit)?
) {
    suspend fun FlowCollector<String>.invoke(e: Throwable) {
        if (callback != null) {
            val result = JsonObject()
            // The collector's own exceptions are not routed here, because catch only sees upstream
            // failures.
            result.addProperty("result", 1)
            callback.invokeSuccess(result)
        }
    }
}
