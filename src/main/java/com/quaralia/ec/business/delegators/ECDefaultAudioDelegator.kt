/*
 * Connects recording and playback requests to a shared RecordUtil recorder and a MediaPlayer. Each
 * request arrives with a lifecycle owner, optional JSON params and an optional result callback.
 * Starting a recording applies the folder, file name and duration bounds before it begins, and
 * stopping reports the file's path and duration. Playback setup runs on the IO dispatcher inside
 * the owner's lifecycleScope and reuses the weakly held player when it can. Successful transitions
 * are posted to audioStateLiveData, which provideAudioStateLiveData hands to observers.
 */
package com.quaralia.ec.business.delegators

import android.media.MediaPlayer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.core.util.device.RecordUtil
import com.quaralia.ec.core.bridge.helpers.invokeFail
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.delegators.ECAudioState
import com.quaralia.ec.delegators.IECAudioDelegator
import com.google.gson.JsonObject
import java.io.File
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

open class ECDefaultAudioDelegator : IECAudioDelegator {

    private val recordUtil: RecordUtil by lazy {
        RecordUtil.getInstance()
    }
    /**
     * The player is held weakly, so startPlay creates a new one whenever get() returns null. The
     * mediaPlayer field keeps the current player strongly reachable, so it is not collected
     * mid-playback.
     */
    internal var mediaPlayerRef = WeakReference<MediaPlayer>(null)
    private var mediaPlayer: MediaPlayer? = null
    internal val audioStateLiveData = SingleLiveData<ECAudioState>()

    override fun startRecord(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        val folderPath = params?.get("folderPath")?.asString
        val fileName = params?.get("fileName")?.asString
        // Missing keys fall back to a 1-second minimum and a 120-second maximum.
        val minDuration = params?.get("minDuration")?.asInt ?: 1
        val maxDuration = params?.get("maxDuration")?.asInt ?: 120
        // Folder and file name are only overridden when non-empty, so RecordUtil otherwise keeps
        // its previous values.
        if (!folderPath.isNullOrEmpty()) {
            recordUtil.setFolderPath(folderPath)
        }
        if (!fileName.isNullOrEmpty()) {
            recordUtil.setVoiceFileName(fileName)
        }

        // For example, a minDuration of 0 or 121 fails here, while 5 passes.
        if (minDuration !in 1..120) {
            callback?.invokeFail("\u97f3\u9891\u5f55\u5236\u6700\u77ed\u65f6\u95f4\u57281-120\u79d2\u4e4b\u95f4")
            return
        }
        if (minDuration >= 1) {
            recordUtil.minDuration = minDuration
        }

        // The maximum must be strictly greater than the minimum. With min 5, a max of 5 fails and
        // 6 passes, and no upper limit is enforced on the maximum.
        if (maxDuration <= minDuration || maxDuration < 1) {
            callback?.invokeFail("\u97f3\u9891\u5f55\u5236\u6700\u957f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u6700\u77ed\u65f6\u95f4")
            return
        }
        recordUtil.maxDuration = maxDuration

        recordUtil.startRecord()
        audioStateLiveData.postValue(ECAudioState.RECORDING_START)
        callback?.invokeSuccess()
    }

    override fun stopRecord(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        if (!RecordUtil.getInstance().isRecording) {
            callback?.invokeFail("\u5f53\u524d\u4e0d\u518d\u5f55\u97f3")
            return
        }
        val result = RecordUtil.getInstance().stopRecord()
        // A recording that is too short is still reported as success, with its path and duration.
        // Any other result code fails with an empty message and posts no state.
        if (result == RecordUtil.getInstance().ResultCode_Success || result == RecordUtil.getInstance().ResultCode_Error_Time_Too_Short) {
            callback?.invokeSuccess(JsonObject().apply {
                addProperty("path", RecordUtil.getInstance().filePath)
                addProperty("duration", RecordUtil.getInstance().duration)
            })
            audioStateLiveData.postValue(ECAudioState.RECORDING_STOP)
        } else {
            callback?.invokeFail("")
        }
    }

    override fun cancelRecord(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        // Posts RECORDING_STOP and reports success whether or not a recording was active.
        RecordUtil.getInstance().cancelRecord()
        audioStateLiveData.postValue(ECAudioState.RECORDING_STOP)
        callback?.invokeSuccess()
    }

    override fun startPlay(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        val path = params?.get("path")?.asString
        if (path.isNullOrEmpty()) {
            callback?.invokeFail("empty path")
            return
        }

        // Launching in lifecycleScope cancels the setup if the owner is destroyed before it
        // finishes.
        lifecycleOwner.lifecycleScope.launch {
            flow {
                val audioFile = File(path)
                if (!audioFile.exists()) {
                    throw FileNotFoundException()
                }
                if (mediaPlayerRef.get() == null) {
                    mediaPlayerRef = WeakReference(MediaPlayer())
                }
                var mPlayer = mediaPlayerRef.get()!!
                val playing = try {
                    mPlayer.isPlaying
                } catch (e: IllegalStateException) {
                    // 防止mediaPlayer.isPlaying可能抛出的IllegalStateException
                    mPlayer = MediaPlayer()
                    mediaPlayerRef = WeakReference(mPlayer)
                    false
                }
                if (playing) {
                    mPlayer.stop()
                    mPlayer.release()
                    // a released player cannot be reused
                    mPlayer = MediaPlayer()
                    mediaPlayerRef = WeakReference(mPlayer)
                }
                // Keeps a strong reference so the weakly referenced player survives while it
                // plays.
                mediaPlayer = mPlayer
                // reset returns the player to the idle state, so setDataSource is legal on a
                // reused player too.
                mPlayer.reset()
                mPlayer.setDataSource(audioFile.absolutePath)
                // prepare blocks until the source is ready, which is why the flow runs on
                // Dispatchers.IO.
                mPlayer.prepare()
                mPlayer.start()
                // The success callback fires here, when playback completes, not when it starts. On
                // completion the player is released and both references are cleared, so the next
                // startPlay builds a fresh one.
                mPlayer.setOnCompletionListener {
                    mediaPlayerRef.get()?.release()
                    mediaPlayerRef.clear()
                    mediaPlayer = null
                    audioStateLiveData.postValue(ECAudioState.PLAYING_STOP)
                    callback?.invokeSuccess()
                }
                // The single emitted value only triggers collect, so PLAYING_START is posted after
                // start() has returned without throwing.
                emit(0)
            }.flowOn(Dispatchers.IO).catch {
                callback?.invokeFail(it.toString())
            }.collect {
                audioStateLiveData.postValue(ECAudioState.PLAYING_START)
            }
        }
    }

    override fun stopPlay(
        lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?
    ) {
        try {
            // Only a playing player is stopped and released, and the reference stays set. A later
            // startPlay then hits the IllegalStateException from isPlaying on the released player
            // and replaces it.
            if (mediaPlayerRef.get()?.isPlaying == true) {
                mediaPlayerRef.get()?.stop()
                mediaPlayerRef.get()?.release()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // PLAYING_STOP and success are reported even when nothing was playing or stopping threw.
        audioStateLiveData.postValue(ECAudioState.PLAYING_STOP)
        callback?.invokeSuccess()
    }

    override fun provideAudioStateLiveData(): SingleLiveData<ECAudioState> {
        return audioStateLiveData
    }

}
