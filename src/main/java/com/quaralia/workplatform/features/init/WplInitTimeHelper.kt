/*
 * Logs init step timings only in debug builds, and otherwise each call returns at once. start sets
 * both marks, dTag logs the time since the last mark and moves it, and end logs the time since
 * start and clears both, all through state shared in this singleton.
 */
package com.quaralia.workplatform.features.init

import com.quaralia.core.util.EpointUtil
import com.quaralia.platform.log.EpointLogger
import timber.log.Timber

/**
 * 初始化流程耗时统计（仅调试模式下输出日志）
 */
object WplInitTimeHelper {

    val TAG_INITTIME = "TAG_INITTIME"

    var startTime: Long? = null
    var lastStepTime: Long? = null

    /**
     * 开始计时
     *
     * @param tag
     */
    fun start(tag: String) {
        if (!EpointUtil.getDebug()) {
            return
        }
        startTime = System.currentTimeMillis()
        lastStepTime = System.currentTimeMillis()
        Timber.tag(TAG_INITTIME).d(EpointLogger.create(tag))
    }

    /**
     * 输出距上一步的耗时
     *
     * @param tag
     */
    fun dTag(tag: String) {
        if (!EpointUtil.getDebug()) {
            return
        }
        // Setting startTime here lets end report a total even when start was never called.
        if (startTime == null) {
            startTime = System.currentTimeMillis()
        }
        // Without a prior mark the raw epoch millis is logged; for example, start at 1000 then
        // dTag at 1250 logs 250.
        val log = (lastStepTime?.let {
            "$tag：${System.currentTimeMillis().minus(it)}"
        } ?: "$tag：${System.currentTimeMillis()}")
        Timber.tag(TAG_INITTIME).d(EpointLogger.create(log))
        lastStepTime = System.currentTimeMillis()
    }

    /**
     * 输出总耗时并重置计时
     *
     * @param tag
     */
    fun end(tag: String) {
        if (!EpointUtil.getDebug()) {
            return
        }
        val log =startTime?.let {
            "$tag，总耗时：${System.currentTimeMillis().minus(it)}"
        }?: "$tag：${System.currentTimeMillis()}"
        Timber.tag(TAG_INITTIME).d(EpointLogger.create(log))
        startTime = null
        lastStepTime = null
    }
}
