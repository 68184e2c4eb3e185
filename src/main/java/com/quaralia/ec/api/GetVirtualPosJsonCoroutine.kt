/*
 * Wires the virtual-app lookup so that the body fetches the URL, failures go to the catch handler,
 * and the collector forwards the response to the API.
 */
package com.quaralia.ec.api

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class GetVirtualPosJsonCoroutine(
    private val url: String,
    private val deviceApps: String,
    private val callback: ((JsonObject) -> Unit)?,
    private val api: ECAppletDeviceApi
) {
    suspend fun run() {
        val body = GetVirtualPosJsonFlowBody(url, deviceApps)
        val handler = GetVirtualPosJsonCatchHandler(callback)

        flow<String> { with(body) { invoke() } }
            .flowOn(Dispatchers.IO)
            .catch { e -> with(handler) { invoke(e) } }
            .collect(GetVirtualPosJsonCollector(api, deviceApps, callback))
    }
}
