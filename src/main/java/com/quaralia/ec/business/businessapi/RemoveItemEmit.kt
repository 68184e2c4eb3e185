/*
 * Deletes the cached value for each key, then emits 0. Shared or appId-less requests clear
 * "ejs_"-prefixed global entries; other requests delete rows from the app's detail table.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.core.db.ECDbRepository
import com.google.gson.JsonArray
import kotlinx.coroutines.flow.FlowCollector

/**
 * 删除缓存内容
 */

internal suspend fun FlowCollector<Int>.removeItemEmit(
    isShared: Boolean,
    keys: JsonArray,
    appId: String?
) {
    if (isShared) {
        keys.forEach {
            LocalKVUtil.deleteConfigValue("ejs_${it.asString}")
        }
        emit(0)
        return
    }

    // A null or empty appId falls back to the global store.
    if (appId.isNullOrEmpty()) {
        keys.forEach {
            LocalKVUtil.deleteConfigValue("ejs_${it.asString}")
        }
        emit(0)
        return
    }

    // Here keys are used without a prefix, in table "<appId>_detail".
    keys.forEach {
        ECDbRepository.from("${appId}_detail").delete(it.asString)
    }
    emit(0)
}
