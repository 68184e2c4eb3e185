package com.quaralia.ec.business.businessapi

import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject

/**
 * Reports success to the callback per emitted value; the Int is unused.
 */
internal fun removeShareItemCollect(callback: ((JsonObject) -> Unit)?, it: Int) {
    callback?.invokeSuccess()
}
