/*
 * Reports a failure from the installed-app flow to the optional callback by passing the
 * exception's string form to invokeFail.
 */
package com.quaralia.ec.api

import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

internal class IsHasVirtualPosAppCatchHandler(private val callback: ((JsonObject) -> Unit)?) {
    suspend fun FlowCollector<String>.invoke(e: Throwable) {
        if (callback != null) {
            callback.invokeFail(e.toString())
        }
    }
}
