/*
 * Passes the downloaded string, the installed-app list and the callback on to
 * api.analyzeHasVirtualApps.
 */
package com.quaralia.ec.api

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

internal class GetVirtualPosJsonCollector(
    private val api: ECAppletDeviceApi,
    private val deviceApps: String,
    private val callback: ((JsonObject) -> Unit)?
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        api.analyzeHasVirtualApps(deviceApps, value, callback)
    }
}
