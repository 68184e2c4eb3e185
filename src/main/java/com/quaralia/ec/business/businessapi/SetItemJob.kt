/*
 * Saves the string values in params and reports the outcome through the optional callback. In
 * shared mode, or when the owner yields no app id, each key goes to the key-value store with an
 * "ejs_" prefix. Otherwise the values are merged into that app's JSON record.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.IECApplet
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.db.ECDbRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * setItem API 的实现
 */
internal class SetItemJob(
    private val lifecycleOwner: LifecycleOwner,
    private val isShared: Boolean,
    private val params: JsonObject,
    private val callback: ((JsonObject) -> Unit)?
) {
    suspend fun run() {
        flow {
            // This is null when the owner is not an IECApplet, which sends the work down the
            // key-value path below.
            val appId = (lifecycleOwner as? IECApplet)?.provideAppId()
            if (isShared) {
                params.keySet().forEach {
                    LocalKVUtil.setConfigValue("ejs_$it", params.get(it).asString)
                }
                emit(JsonObject())
                return@flow
            }
            if (appId.isNullOrEmpty()) {
                params.keySet().forEach {
                    LocalKVUtil.setConfigValue("ejs_$it", params.get(it).asString)
                }
                emit(JsonObject())
                return@flow
            }
            // This is a read-modify-write, so existing keys survive. For example, the record
            // {a:"1"} with params {b:"2"} becomes {a:"1",b:"2"}.
            val jsonObject = ECDbRepository.from("${appId}_detail").queryJson()
            params.keySet().forEach {
                jsonObject.addProperty(it, params.get(it).asString)
            }
            ECDbRepository.from("${appId}_detail").replaceJson(jsonObject)
            emit(JsonObject())
        }.catch {
            callback?.invokeFail(it.toString())
        }.collect {
            callback?.invokeSuccess()
        }
    }
}
