/*
 * Forwards a shared-removal flow error to the callback as a failure, using the error's toString()
 * text.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.google.gson.JsonObject

internal fun removeShareItemCatch(callback: ((JsonObject) -> Unit)?, it: Throwable) {
    callback?.invokeFail(it.toString())
}
