/*
 * Defines the contract a third-party audio implementation must meet for recording and playback. An
 * instance is handed out by IECThirdLibDelegatorServiceProvider and kept in
 * ECThirdLibDelegatorRegister. Each operation takes a LifecycleOwner, optional JsonObject
 * parameters and an optional callback that receives a JsonObject result. State changes are
 * published separately through the SingleLiveData of ECAudioState.
 */
package com.quaralia.ec.delegators

import androidx.lifecycle.LifecycleOwner
import com.quaralia.base.mvvm.event.SingleLiveData
import com.google.gson.JsonObject

interface IECAudioDelegator {
    /**
     * 提供音频状态监听器。
     */
    fun provideAudioStateLiveData(): SingleLiveData<ECAudioState>

    /**
     * 开始录音。
     */
    fun startRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 结束录音。
     */
    fun stopRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 取消录音。
     */
    fun cancelRecord(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 开始播放音频。
     */
    fun startPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )

    /**
     * 停止播放音频。
     */
    fun stopPlay(
        lifecycleOwner: LifecycleOwner,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    )
}
