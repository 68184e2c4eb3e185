/*
 * Contract for starting speech recognition; its callback may receive a null JsonObject.
 */
package com.quaralia.ec.delegators

import android.content.Context
import com.google.gson.JsonObject

interface IECSpeechDelegator {
    /**
     * 开始语音识别。
     */
    fun startSpeech(
        context: Context?,
        params: JsonObject?,
        callback: ((JsonObject?) -> Unit)?
    )
}
