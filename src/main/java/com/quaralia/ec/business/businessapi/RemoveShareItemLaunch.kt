package com.quaralia.ec.business.businessapi

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * 删除全局缓存中 params 的 "key" 数组对应的内容
 * @param params 含 "key" 数组的参数
 * @param callback 删除出错时回调失败，否则回调成功
 */

internal suspend fun CoroutineScope.removeShareItemLaunch(params: JsonObject, callback: ((JsonObject) -> Unit)?) {
    // This suspends the caller until the deletion ends. At most one of fail or success is called.
    flow { removeShareItemEmit(params) }
        .catch { removeShareItemCatch(callback, it) }
        .collect { removeShareItemCollect(callback, it) }
}
