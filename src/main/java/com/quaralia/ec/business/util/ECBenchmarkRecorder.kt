/*
 * Observes the global trace-log LiveData, tied to the given lifecycle owner or otherwise to the
 * whole process lifecycle.
 */
package com.quaralia.ec.business.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.ec.core.log.ECLogBean
import com.quaralia.ec.core.log.ecGlobalTraceLogLiveData

/**
 * 埋点使用类
 *
 */
object ECBenchmarkRecorder {

    fun startRecord(lifecycleOwner: LifecycleOwner? = null) {
        val liveData = ecGlobalTraceLogLiveData
        if (lifecycleOwner != null) {
            liveData.observe(lifecycleOwner) {
                observeBenchmarkMessages(it)
            }
        } else {
            liveData.observe(ProcessLifecycleOwner.get()) {
                observeBenchmarkMessages(it)
            }
        }
    }

    /**
     * Matches the tag "EC" exactly or any tag starting with "EC_Launcher"; the matching branch
     * holds only a comment, so matched entries cause no action.
     */
    private fun observeBenchmarkMessages(logBean: ECLogBean?) {
        if (logBean?.tag == "EC" || logBean?.tag?.startsWith("EC_Launcher") == true) {
            // 小程序埋点日志
        }
    }
}
