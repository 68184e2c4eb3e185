/*
 * Takes the "PushMessage" string extra from a broadcast and hands it to the push service
 * provider's dealTransparentMsg. A missing intent or missing extra is passed on as null.
 */
package com.quaralia.workplatform.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider

/**
 * 描述：透传消息的广播接收器
 *
 */
class WplPushBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val msg = intent?.getStringExtra("PushMessage")
        EpointServiceLoader.get(IWplPushServiceProvider::class.java).dealTransparentMsg(msg)
    }
}
