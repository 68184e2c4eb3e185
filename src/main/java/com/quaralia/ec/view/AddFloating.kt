package com.quaralia.ec.view

import com.quaralia.ec.network.domain.ECAppletDetailEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/** requires [appId] to be nonnull */
internal suspend fun addFloating(
    icon: String?,
    fragment: ECWebFragment,
    appId: String?,
    pageUrl: String?,
    detailEntity: ECAppletDetailEntity?
) = addFloatingBitmapSource(icon, fragment)
    .flowOn(Dispatchers.IO)
    .catch { logFloatingError(it) }
    .collect(AddFloatingCollector(appId, fragment, pageUrl, detailEntity))
