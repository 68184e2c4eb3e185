/*
 * Chains the close-keyboard body, the catch handler and the collector into one flow, then collects
 * it.
 */
package com.quaralia.ec.api

import android.app.Activity
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class CloseInputKeyboardCoroutine(
    private val callback: ((JsonObject) -> Unit)?,
    private val activity: Activity
) {
    suspend fun run() {
        val body = CloseInputKeyboardFlowBody()
        val handler = CloseInputKeyboardCatchHandler(callback)
        // With no flowOn here, every step runs in the caller's coroutine context, including hiding
        // the keyboard.
        flow<Int> { with(body) { invoke() } }
            .catch { e -> with(handler) { invoke(e) } }
            .collect(CloseInputKeyboardCollector(activity, callback))
    }
}
