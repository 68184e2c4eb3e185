/*
 * Force-finishes applets, keyed by appid and debug flag, once the time since their last start
 * exceeds their keep-alive limit. The first use of this object registers a process lifecycle
 * observer. After that, each move of the app to background sweeps all records and kills and drops
 * the expired ones, except the foreground applet. checkAliveStart checks one key at launch and
 * then resets its clock. Times are elapsedRealtime milliseconds, and limits are seconds.
 */
package com.quaralia.ejs.h5applets.common

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.quaralia.core.util.EpointAppManager
import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.ejs.epth5.common.Epth5FileManager

/***
 *  小程序存活时间管理
 */
object Epth5AppletAliveTimeManager {
    /**
     * Applet 启动记录
     */
    @JvmStatic
    val appletStartRecords = HashMap<String, Long>()
    /**
     * Fallback limit in seconds, used when the config or its keepInterval is null.
     */
    const val MAX_ALIVE_TIME = 3600L

    val processLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onAppBackground() {
            val iterator = appletStartRecords.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val key = entry.key
                val startTime = entry.value
                val activity = EpointAppManager.getInstance().foreActivity
                // The applet shown by the foreground activity is skipped by the sweep even if it
                // has expired.
                if (activity is IEpth5AppletsPage && getAppidFromKey(key) == activity.appId) {
                    continue
                }
                if (checkAppletAliveAndKill(key, startTime)) {
                    // Removing through the iterator keeps the loop valid while entries are
                    // dropped.
                    iterator.remove()
                }
            }
        }
    }

    init {
//        初始化 ProcessLifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
    }

    /**
     * 轻应用启动时调用,不存活则 kill
     */
    @JvmStatic
    fun checkAliveStart(epth5UriBean: Epth5UriBean) {
        // An expired earlier run is finished before the new start time overwrites the record. A
        // live record is simply overwritten.
        val key = getKey(epth5UriBean)
        // 检测是否需要重启
        checkAppletAliveAndKill(key)
        // 记录启动时间
        appletStartRecords[key] = currentTime
    }


    /**
     * 检测 Applet 存活状态，已不存活则kill
     * @return true:进程已不存活
     */
    @JvmStatic
    @JvmOverloads
    fun checkAppletAliveAndKill(
        key: String,
        lastStartTime: Long? = appletStartRecords[key]
    ):Boolean {
        lastStartTime?.let {
            val currentTime = currentTime
            // Example: keepInterval 600 gives 600000 ms. With a start at 1000000 and now at
            // 1700000, the 700000 ms gap exceeds it, so the applet is finished. A null start time
            // returns false.
            if ((currentTime - it) > getMaxAliveTimeByKey(key) * 1000) {
                // 清除进程
                Epth5AppletsPageManager.forceFinishEpth5(getAppidFromKey(key))
                return true
            }
        }
        return false
    }

    val currentTime: Long
        get() = SystemClock.elapsedRealtime()

    /**
     * @return   获取存活时间  单位：s
     */
    fun getMaxAliveTimeByKey(key: String): Long {
        val appid = getAppidFromKey(key)
        // A key with no "true" or "false" part after "&" is treated as non-debug.
        val isDebug = getIsDebugFromKey(key) ?: false
        val config = Epth5FileManager(appid, isDebug).epth5Config
        return config?.keepInterval?.toLong() ?: MAX_ALIVE_TIME
    }

    @JvmStatic
    fun getKey(epth5UriBean: Epth5UriBean): String {
        return "${epth5UriBean.appid}&${epth5UriBean.isDebug}"
    }

    fun getAppidFromKey(key: String): String {
        return key.split("&")[0]
    }

    fun getIsDebugFromKey(key: String): Boolean? {
        val split = key.split("&")
        if (split.size > 1) {
            if (split[1] == "true") {
                return true
            }
            if (split[1] == "false") {
                return false
            }
        }
        return null
    }
}
