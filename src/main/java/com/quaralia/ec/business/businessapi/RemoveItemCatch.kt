/*
 * Turns a removal-flow error into a failure callback carrying the throwable's toString() text.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.google.gson.JsonObject

internal fun removeItemCatch(callback: ((JsonObject) -> Unit)?, it: Throwable) {
    callback?.invokeFail(it.toString())
}
