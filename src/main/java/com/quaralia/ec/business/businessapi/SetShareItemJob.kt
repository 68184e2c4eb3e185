/*
 * Writes the string values in params to the shared key-value store under "ejs_"-prefixed keys. It
 * then calls the optional callback with success, or with the exception text.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * setShareItem API 的实现
 */
internal class SetShareItemJob(
    private val params: JsonObject,
    private val callback: ((JsonObject) -> Unit)?
) {
    suspend fun run() {
        flow {
            params.keySet().forEach {
                LocalKVUtil.setConfigValue("ejs_$it", params.get(it).asString)
            }
            // The emitted value is ignored and only triggers the success callback.
            emit(0)
        }.catch {
            callback?.invokeFail(it.toString())
        }.collect {
            callback?.invokeSuccess()
        }
    }
}
