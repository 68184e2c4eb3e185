/*
 * Fetches the URL with a blocking OkHttp call and emits the body text once, or throws so that the
 * catch handler runs.
 */
package com.quaralia.ec.api

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.OkHttpClient
import okhttp3.Request

internal class GetVirtualPosJsonFlowBody(
    private val url: String,
    private val deviceApps: String
) {
    suspend fun FlowCollector<String>.invoke() {
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        // execute() blocks the thread, and the coroutine's flowOn(Dispatchers.IO) keeps that work
        // off the caller's thread.
        val response = client.newCall(request).execute()
        val responseString = response.body()?.string()
        // An empty deviceApps also throws, even when the HTTP call succeeded.
        if (!response.isSuccessful || responseString.isNullOrEmpty() || deviceApps.isEmpty()) {
            throw Exception("empty response")
        } else {
            emit(responseString)
        }
    }
}
