package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.IECApplet
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * 删除 keys 对应的缓存：共享或无 appId 时删除全局缓存，否则删除应用数据库中的记录
 * @param keys 要删除的 key 数组
 * @param isShared 是否为全局缓存
 * @param callback 删除出错时回调失败，否则回调成功
 */

internal suspend fun CoroutineScope.removeItemLaunch(
    owner: LifecycleOwner,
    isShared: Boolean,
    keys: JsonArray,
    callback: ((JsonObject) -> Unit)?
) {
    // Only an IECApplet owner supplies an appId. Any other owner's keys go to the global store.
    val appId = if (owner is IECApplet) {
        owner.provideAppId()
    } else {
        null
    }

    // A failure stops the remaining deletions, and keys deleted before it stay deleted.
    flow { removeItemEmit(isShared, keys, appId) }
        .catch { removeItemCatch(callback, it) }
        .collect { removeItemCollect(callback, it) }
}
