/*
 * Audio states exposed by IECAudioDelegator's live data for recording and playback.
 */
package com.quaralia.ec.delegators

/**
 * 音频状态。
 */
enum class ECAudioState {
    RECORDING_START, RECORDING_STOP, PLAYING_START, PLAYING_STOP
}
