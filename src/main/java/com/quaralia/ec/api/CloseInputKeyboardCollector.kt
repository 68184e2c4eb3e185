/*
 * Hides the soft keyboard for the given activity when the flow emits, then reports success if a
 * callback exists.
 */
package com.quaralia.ec.api

import android.app.Activity
import com.quaralia.core.util.device.DeviceUtil
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

internal class CloseInputKeyboardCollector(
    private val activity: Activity,
    private val callback: ((JsonObject) -> Unit)?
) : FlowCollector<Int> {
    /**
     * The emitted value is ignored, and only its arrival triggers the work.
     */
    override suspend fun emit(value: Int) {
        DeviceUtil.hideInputKeyboard(activity)
        if (callback != null) {
            callback.invokeSuccess()
        }
    }
}
