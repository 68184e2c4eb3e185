/*
 * Deletes the global "ejs_"-prefixed entry for each string in the "key" array of params, then
 * emits 0.
 */
package com.quaralia.ec.business.businessapi

import com.quaralia.core.util.LocalKVUtil
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

/**
 * 删除全局缓存内容
 */

internal suspend fun FlowCollector<Int>.removeShareItemEmit(params: JsonObject) {
    // A missing "key" throws here.
    params.get("key").asJsonArray.forEach {
        LocalKVUtil.deleteConfigValue("ejs_${it.asString}")
    }
    emit(0)
}
