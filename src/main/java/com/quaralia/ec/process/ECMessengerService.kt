/*
 * Gives binding clients a Messenger whose handler runs on the main looper. A status update reads
 * the process name and message from the Bundle in obj and hands them to
 * ECProcessManager.updateAliveMap. A query is answered like a ping on the sender's replyTo, using
 * the same code and an empty Bundle. Other codes are ignored.
 */
package com.quaralia.ec.process

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.quaralia.ec.constants.ECAppletConstants

/**
 * 用于保活Activity的Service
 */
abstract class ECMessengerService : Service() {

    /**
     * Created with the service instance, so every bind to that instance returns the same binder.
     */
    private val messenger = Messenger(ECProcessHandler())

    override fun onBind(intent: Intent?): IBinder {
        return messenger.binder
    }

    /**
     * As a nested class it holds no service reference and acts only through ECProcessManager and
     * the message.
     */
    class ECProcessHandler : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                ECAppletConstants.Process.EC_PROCESS_STATUS_UPDATE -> {
                    //1、更新消息处理列表备用
                    val data = msg.obj as Bundle?
                    val processName = data?.getString("ec_process_name") ?: ""
                    // Missing data falls back to defaults, so a message without a Bundle calls
                    // updateAliveMap("", "hang").
                    val msgContent = data?.getString("ec_process_message") ?: "hang"
                    ECProcessManager.updateAliveMap(processName, msgContent)
                }

                ECAppletConstants.Process.EC_PROCESS_STATUS_QUERY -> {
                    //2、ping功能
                    if (msg.replyTo != null) {
                        // A query without replyTo gets no answer. The reply reuses the query code
                        // so the sender can recognise it.
                        val pingMsg = Message()
                        pingMsg.what = ECAppletConstants.Process.EC_PROCESS_STATUS_QUERY
                        pingMsg.obj = Bundle()
                        try {
                            msg.replyTo.send(pingMsg)
                        } catch (e: RemoteException) {
                            // The client is gone; there is no one to reply to.
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
