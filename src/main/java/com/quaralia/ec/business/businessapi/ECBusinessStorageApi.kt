package com.quaralia.ec.business.businessapi

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.core.db.ECKVRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

object ECBusinessStorageApi {

    /**
     * 獲取平台配置
     */
    suspend fun getPlatformParam(keys: JsonArray, appId: String, callback: ((JsonObject) -> Unit)?) {
        coroutineScope {
            flow {
                val retu = JsonObject()
                keys.forEach {
                    val repository = ECKVRepository.from(appId + "_detail")
                    val storage = repository.query(it.asString)
                    var ret = ""
                    // A value stored for this app wins, and an empty one falls back to the shared
                    // "ejs_" config.
                    if (storage.isEmpty()) {
                        ret = LocalKVUtil.getConfigValue("ejs_" + it.asString)
                    } else {
                        ret = storage;
                        retu.addProperty(it.asString, "");
                    }
                    retu.addProperty(it.asString, ret)
                }
                // All keys go out in one success result; if any lookup throws, catch reports
                // failure instead and the callback sees no partial result.
                emit(retu)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess(it)
            }
        }
    }

    /**
     * 获取分享配置
     */
    suspend fun getShareItem(params: JsonObject, callback: ((JsonObject) -> Unit)?) {
        coroutineScope {
            flow {
                val gethareItemlist = JsonObject()
                // A missing "key" member or a non-string entry throws and is reported through
                // invokeFail.
                params.get("key").asJsonArray.forEach {
                    val shareItem = LocalKVUtil.getConfigValue("ejs_" + it.asString)
                    if (shareItem.isNotEmpty()) {
                        gethareItemlist.addProperty(it.asString, shareItem);
                    } else {
                        // Unknown keys still appear in the result, mapped to "".
                        gethareItemlist.addProperty(it.asString, "");
                    }
                }
                emit(gethareItemlist)
            }.catch {
                callback?.invokeFail(it.toString())
            }.collect {
                callback?.invokeSuccess(it)
            }
        }
    }

}
