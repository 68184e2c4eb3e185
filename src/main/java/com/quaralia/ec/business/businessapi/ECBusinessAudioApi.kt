/*
 * Extends the applet audio API with overrides for starting, stopping and cancelling a recording
 * and for starting and stopping playback. Each override passes its lifecycle owner, params and
 * callback unchanged to the base class, so the behaviour matches ECAppletAudioApi, and each method
 * is a place for project-specific audio handling.
 */
package com.quaralia.ec.business.businessapi

import androidx.lifecycle.LifecycleOwner
import com.quaralia.ec.api.ECAppletAudioApi
import com.google.gson.JsonObject

/**
 * 项目业务扩展音频API
 */
class ECBusinessAudioApi : ECAppletAudioApi() {

    /**
     * Any step added here must keep the super call, since the base class does all the recording
     * work.
     */
    override fun startRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.startRecord(lifecycleOwner, params, callback)
    }

    override fun stopRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.stopRecord(lifecycleOwner, params, callback)
    }

    override fun cancelRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.cancelRecord(lifecycleOwner, params, callback)
    }

    override fun startPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.startPlay(lifecycleOwner, params, callback)
    }

    override fun stopPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        super.stopPlay(lifecycleOwner, params, callback)
    }

}
