/*
 * Records launch timings per appid. Each start method stores a raw timestamp in a field, and the
 * matching end method replaces it with the elapsed difference. The end method also sets a flag, so
 * later end calls are ignored until the next start clears it. State lives in the companion map
 * keyed by appid, and every sync method writes its instance back there. Ending the white-screen
 * phase immediately starts the H5 phase with the current clock time, so syncEndWhiteScreenCostTime
 * must come before syncEndH5FinishCostTime.
 */
package com.quaralia.ec.core.utils

internal class ECPerfHelper {

    var minpFilesCount = 0
    var downCostTime = 0L
    var minpWhiteScreenCostTime = 0L
    var minpDOMLoadedCostTime = 0L
    var minpLoadedCostTime = 0L

    var isEnableWithDownload: Boolean = false
    var isEnableWhiteScreen: Boolean = false
    var isEnableWithFinishRender: Boolean = false

    companion object {

        /**
         * Shared by all instances, this plain HashMap holds one ECPerfHelper per appid.
         */
        var map = HashMap<String, ECPerfHelper>()

        val sharedInstance by lazy(LazyThreadSafetyMode.NONE) {
            ECPerfHelper()
        }
    }

    /**
     * 获取小程序启动性能指标
     */
    fun getPerf(appid: String): ECPerfHelper {
        // Unknown ids get a fresh zeroed instance that is not stored here, so each sync method
        // puts it into map itself.
        return map[appid] ?: ECPerfHelper()
    }

    /**
     * 记录下载开始耗时
     */
    fun syncStartWithDownload(appid: String, time: Long) {
        sharedInstance.getPerf(appid).apply {
            isEnableWithDownload = false
            downCostTime = time
        }.also { map[appid] = it }
    }

    /**
     * 记录下载结束耗时
     */
    fun syncEndWithDownload(appid: String, time: Long) {
        // Only the first end call after a start counts, because a second call would subtract from
        // an already computed duration.
        if (sharedInstance.getPerf(appid).isEnableWithDownload) {
            return
        }

        sharedInstance.getPerf(appid).apply {
            // For example, a start at 1000 and an end at 1450 leave downCostTime = 450.
            downCostTime = time - downCostTime
            isEnableWithDownload = true
        }.also { map[appid] = it }
    }

    /**
     * 记录白屏开始耗时
     */
    fun syncStartWhiteScreenCostTime(appid: String, time: Long) {
        sharedInstance.getPerf(appid).apply {
            isEnableWhiteScreen = false
            minpWhiteScreenCostTime = time
        }.also { map[appid] = it }
    }

    /**
     * 记录白屏结束耗时
     */
    fun syncEndWhiteScreenCostTime(appid: String, time: Long) {
        if (sharedInstance.getPerf(appid).isEnableWhiteScreen) {
            return
        }

        sharedInstance.getPerf(appid).apply {
            minpWhiteScreenCostTime = time - minpWhiteScreenCostTime
            isEnableWhiteScreen = true
        }.also { map[appid] = it }

        // 白屏结束即开始记录h5关键帧
        sharedInstance.syncStartH5FinishCostTime(appid, System.currentTimeMillis())
    }

    /**
     * 记录H5关键帧开始耗时
     */
    fun syncStartH5FinishCostTime(appid: String, time: Long) {
        sharedInstance.getPerf(appid).apply {
            isEnableWithFinishRender = false
            minpDOMLoadedCostTime = time
        }.also { map[appid] = it }
    }

    /**
     * 记录H5关键帧结束耗时
     */
    fun syncEndH5FinishCostTime(appid: String, time: Long) {
        if (sharedInstance.getPerf(appid).isEnableWithFinishRender) {
            return
        }

        sharedInstance.getPerf(appid).apply {
            minpDOMLoadedCostTime = time - minpDOMLoadedCostTime
            isEnableWithFinishRender = true
        }.also { map[appid] = it }
    }

    /**
     * 记录H5包加载数量
     */
    fun syncFilesCount(appid: String, count: Int) {
        sharedInstance.getPerf(appid).apply {
            minpFilesCount = count
        }.also { map[appid] = it }
    }
}
