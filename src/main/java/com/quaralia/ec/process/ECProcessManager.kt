/*
 * Assigns mini-program launches to five fixed alive-process container slots, kept in an
 * insertion-ordered map from container class name to the hosted appId ("hang" marks a free slot)
 * plus a creation time. dispatchAlivePath rebuilds the map from the app's current tasks and picks
 * a slot: one already hosting the appId, else the first free one, else the oldest, whose task it
 * finishes first. updateAliveMap records an assignment; the rest start or kill the alive process
 * service or finish a task.
 */
package com.quaralia.ec.process

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

/**
 * description ：小程序进程分发管理类
 */
object ECProcessManager {

    /**
     * The keys are the five container class names and never change after this block. Each value is
     * (appId, creation time in millis), with "hang" and 0 meaning the slot is free.
     */
    private val mainProcessAliveMap: LinkedHashMap<String, Pair<String, Long>> =
        linkedMapOf<String, Pair<String, Long>>().apply {
            put(ECAliveA::class.java.name, Pair("hang", 0L))
            put(ECAliveB::class.java.name, Pair("hang", 0L))
            put(ECAliveC::class.java.name, Pair("hang", 0L))
            put(ECAliveD::class.java.name, Pair("hang", 0L))
            put(ECAliveE::class.java.name, Pair("hang", 0L))
        }

    /**
     * Starts the service only when the ec_alive_enable string resource is exactly "1"; any other
     * value does nothing.
     */
    fun createECAliveGroupService() {
        val enable = EpointUtil.getApplication().getString(R.string.ec_alive_enable)
        if (enable == "1") {
            createECAliveProcessService()
        }
    }

    private fun createECAliveProcessService() {
        val intent = Intent(EpointUtil.getApplication(), ECAliveProcessService::class.java)
        intent.action = "com.quaralia.ec.process.aliveprocess"
        EpointUtil.getApplication().startService(intent)
    }

    /**
     * Kills only the first running process named after the package plus ":aliveprocess". The
     * return inside the inline forEach exits the whole function.
     */
    private fun closeECAliveProcessService() {
        val processName = "${EpointUtil.getApplication().packageName}:aliveprocess"
        val ams = EpointUtil.getApplication()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = ams.runningAppProcesses
        if (!appProcesses.isNullOrEmpty() && processName.isNotEmpty()) {
            appProcesses.forEach {
                if (it?.processName == processName) {
                    android.os.Process.killProcess(it.pid)
                    return
                }
            }
        }
    }

    fun clearAllMiniECAlive() {
        closeECAliveProcessService()
    }

    /**
     * Finishes only the first task whose base-intent appId extra is contained in appid, so a
     * partial string also matches.
     */
    fun clearMiniECAlive(appid: String) {
        val ams = EpointUtil.getApplication()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTasks = ams.appTasks
        appTasks?.forEach {
            val extraId = it?.taskInfo?.baseIntent?.getStringExtra("appId")
            if (extraId != null && appid.contains(extraId)) {
                it.finishAndRemoveTask()
                return
            }
        }
    }

    /**
     * Names other than the five keys are ignored, so the map never gains entries.
     */
    fun updateAliveMap(processName: String, appId: String) {
        if (mainProcessAliveMap.containsKey(processName)) {
            mainProcessAliveMap[processName] = Pair(appId, System.currentTimeMillis())
        }
    }

    /**
     * 分发多进程容器路径
     */
    fun dispatchAlivePath(appId: String): Triple<String, Class<*>?, Boolean> {
        // The result is (container class name, its Class, whether an existing task already hosts
        // appId).
        val ams = EpointUtil.getApplication()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // This snapshot is restored if reading the tasks throws, so a failure does not leave every
        // slot marked free.
        val previousAliveMap = LinkedHashMap(mainProcessAliveMap)
        mainProcessAliveMap.forEach {
            mainProcessAliveMap[it.key] = Pair("hang", 0L)
        }
        try {
            val appTasks = ams.appTasks
            appTasks?.forEach {
                val className =
                    if (it == null)
                        null
                    else
                        it.taskInfo?.baseIntent?.component?.className
                val extraAppId =
                    if (it == null)
                        null
                    else
                        it.taskInfo?.baseIntent?.getStringExtra("appId")
                val extraCreateTime =
                    if (it == null)
                        null
                    else
                        it.taskInfo?.baseIntent?.getLongExtra("createTime", 0L)
                //任务不为空 className不为空 同时指定缓存map存在
                if (!className.isNullOrEmpty()) {
                    // A task counts only if its class is one of the keys and it carries a
                    // non-empty appId. A missing createTime is recorded as 0.
                    if (!extraAppId.isNullOrEmpty() && extraCreateTime != null && mainProcessAliveMap.containsKey(
                            className
                        )
                    ) {
                        mainProcessAliveMap[className] = Pair(extraAppId, extraCreateTime)
                        if (mainProcessAliveMap[className]?.first == appId) {
                            // Returning here leaves slots not yet visited still marked free.
                            return Triple(className, dispatchClassByProcessName(className), true)
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
            mainProcessAliveMap.putAll(previousAliveMap)
        }
        //挂起standard最小的实例即创建时间最早的earliestPair，首选earliestHangPair
        var earliestHangPair: String? = null
        var earliestPair: Pair<String, Long>? = null
        mainProcessAliveMap.forEach {
            if (it.value.first == "hang" && earliestHangPair == null) {
                earliestHangPair = it.key
            }
            // A match wins even over a free slot seen earlier, because the free slot is returned
            // only after the loop.
            if (it.value.first == appId) {
                return Triple(it.key, dispatchClassByProcessName(it.key), false)
            }
            if (earliestPair != null) {
                // Strict less-than keeps the earlier key on equal times. For example, times A=100,
                // B=50, C=70, D=90, E=80 pick B.
                if (it.value.second < earliestPair?.second!!) {
                    earliestPair = Pair(
                        it.key, it.value.second
                    )
                }
            } else {
                earliestPair = Pair(
                    it.key, it.value.second
                )
            }
        }
        // A free slot is preferred. With A busy and B to E free, B is returned.
        if (!earliestHangPair.isNullOrEmpty()) {
            return Triple(earliestHangPair!!, dispatchClassByProcessName(earliestHangPair), false)
        }
        val result = (earliestPair?.first) ?: mainProcessAliveMap.keys.first()
        //遍历所有容器先销毁最小容器再创建打开
        ams.appTasks?.forEach {
            val className =
                if (it == null)
                    null
                else
                    it.taskInfo?.baseIntent?.component?.className
            if (className == result) {
                // The oldest container's task is finished before that slot is reused. The result
                // is the same whether or not a matching task is found.
                it.finishAndRemoveTask()
                return Triple(result, dispatchClassByProcessName(result), false)
            }
        }
        return Triple(result, dispatchClassByProcessName(result), false)
    }

    /**
     * Returns null for any other name. Every name dispatchAlivePath passes is a map key, so it
     * always gets a class.
     */
    private fun dispatchClassByProcessName(processName: String?): Class<*>? {
        return when (processName) {
            //当前仅有五路culture
            ECAliveA::class.java.name -> ECAliveA::class.java
            ECAliveB::class.java.name -> ECAliveB::class.java
            ECAliveC::class.java.name -> ECAliveC::class.java
            ECAliveD::class.java.name -> ECAliveD::class.java
            ECAliveE::class.java.name -> ECAliveE::class.java
            else -> null
        }
    }
}
