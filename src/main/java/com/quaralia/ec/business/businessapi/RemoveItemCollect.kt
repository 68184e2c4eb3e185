package com.quaralia.ec.business.businessapi

import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject

/**
 * Signals success to the callback for each emitted value, ignoring the Int.
 */
internal fun removeItemCollect(callback: ((JsonObject) -> Unit)?, it: Int) {
    callback?.invokeSuccess()
}
