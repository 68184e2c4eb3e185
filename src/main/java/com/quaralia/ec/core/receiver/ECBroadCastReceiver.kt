/*
 * Listens for connectivity changes and, after a 500 ms quiet period, sends the current network
 * type to every registered callback under the key netWorkType. Callers add and remove callbacks by
 * key, and a repeated key replaces the earlier callback.
 */
package com.quaralia.ec.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.quaralia.core.util.device.DeviceUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ECBroadCastReceiver : BroadcastReceiver() {

    //防抖，避免网络变化时短时间内重复回调
    private var delayJob: Job? = null

    //调用者的容器
    private val map = hashMapOf<String, (hashMap: HashMap<String, Int>) -> Unit>()

    //注册监听
    fun registerCaller(key: String, callback: (hashMap: HashMap<String, Int>) -> Unit) {
        map[key] = callback
    }

    //反注册
    fun unRegisterCaller(key: String) {
        map.remove(key)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent!!.action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // Cancelling the pending job restarts the wait, so a burst of broadcasts within
                // 500 ms yields one round of callbacks.
                delayJob?.cancel()
                delayJob = CoroutineScope(Dispatchers.Main).launch {
                    delay(500)
                    for (function in map.values) {
                        // Each callback gets its own map, so one caller's changes don't reach
                        // another.
                        val hashMap = hashMapOf<String, Int>()
                        hashMap["netWorkType"] = DeviceUtil.getNetWorkType(context)
                        function.invoke(hashMap)
                    }
                }
            }
        }
    }

}
