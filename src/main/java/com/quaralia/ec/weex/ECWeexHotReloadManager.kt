/*
 * Keeps a WebSocket open through the shared websocket delegator for hot reload and calls the
 * listener's reload whenever the server sends the text refresh. Setup runs in the constructor:
 * with a non-empty address and a listener, it registers callbacks on the delegator before asking
 * it to create the connection. Other socket events are only logged, and destroy tears down the
 * delegator's connection.
 */
package com.quaralia.ec.weex

import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister
import com.quaralia.ec.delegators.ECWebSocketActionListener
import com.quaralia.platform.log.LogCreator
import com.quaralia.platform.log.sGlobalTag

import timber.log.Timber

class ECWeexHotReloadManager(val ws: String?, val actionListener: ActionListener?) {

    /**
     * Set only after both constructor arguments pass the check.
     */
    private var listener: ActionListener? = null

    init {
        initOnCreate()
    }

    private fun initOnCreate() {
        if (ws.isNullOrEmpty() || actionListener == null) {
            Timber.tag("EC_Weex").w(LogCreator.create("HotReloadManager >> Illegal arguments"))
            return
        }
        listener = actionListener
        // Without a registered delegator no connection is made and the manager does nothing.
        if (ECThirdLibDelegatorRegister.webSocketDelegator == null) {
            Timber.tag(sGlobalTag).e(LogCreator.create("invalid websocket delegator"))
            return
        }
        ECThirdLibDelegatorRegister.webSocketDelegator?.provideActionListener(object : ECWebSocketActionListener{
            override fun onFailure(throwable: Throwable?) {
                throwable?.printStackTrace()
            }

            override fun onClosed(code: Int, reason: String?) {
                Timber.tag("EC_Weex").w(LogCreator.create("HotReloadManager >> Closed:$code, $reason"))
            }

            override fun onOpen() {
                Timber.tag("EC_Weex").w(LogCreator.create("ws session open"))
            }

            override fun onMessage(text: String?) {
                Timber.tag("EC_WeexSocket").e(LogCreator.create("on message: $text"))
                // Only the exact text refresh triggers a reload; render is never called from here.
                if (text == "refresh") {
                    listener?.reload()
                }
            }

        })

        ECThirdLibDelegatorRegister.webSocketDelegator?.create(ws)
    }

    fun destroy() {
        // Any exception from the delegator's destroy is caught and discarded.
        runCatching {
            ECThirdLibDelegatorRegister.webSocketDelegator?.destroy()
        }
    }

    interface ActionListener {
        fun render(bundleUrl: String?)
        fun reload()
    }
}
