/*
 * Bridges Weex's WebSocket adapter to a delegator obtained through ECServiceLoader: connect looks
 * up the delegator, opens the socket and forwards its open, message, failure and close events to
 * the Weex listener. send, close and destroy act on the delegator kept from connect and report
 * thrown exceptions as listener errors. Before connect, or when no provider is registered, the
 * delegator is null and every call does nothing.
 */
package com.quaralia.ec.weex.websocket

import com.quaralia.ec.delegators.ECWebSocketActionListener
import com.quaralia.ec.delegators.IECThirdLibDelegatorServiceProvider
import com.quaralia.ec.delegators.IECWebSocketDelegator
import com.quaralia.ec.ecservice.ECServiceLoader
import com.taobao.weex.appfram.websocket.IWebSocketAdapter

class ECWeexWebSocketAdapter  : IWebSocketAdapter {
    private var currentListener: IWebSocketAdapter.EventListener? = null

    private var socketDelegate: IECWebSocketDelegator? = null

    override fun connect(url: String?, protocol: String?, listener: IWebSocketAdapter.EventListener?) {
        currentListener = listener
        socketDelegate = ECServiceLoader.getNullable(IECThirdLibDelegatorServiceProvider::class.java)?.provideWebSocketDelegator()

        if (url != null) {
            try {
                // A non-empty protocol is passed as a one-element subprotocol array, while null or
                // "" falls back to the URL-only create.
                if (protocol != null && protocol.isNotEmpty()) {
                    socketDelegate?.create(url, arrayOf(protocol))
                } else {
                    socketDelegate?.create(url)
                }

                socketDelegate?.provideActionListener(object : ECWebSocketActionListener{
                    override fun onOpen() {
                        listener?.onOpen()
                    }

                    override fun onMessage(text: String?) {
                        listener?.onMessage(text)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        listener?.onError(throwable?.message)
                    }

                    override fun onClosed(code: Int, reason: String?) {
                        // Every close is reported to Weex as clean (true), whatever the code.
                        listener?.onClose(code, reason, true)
                    }

                })
            } catch (e: Exception) {
                // Any exception from create or from listener registration gets the same fixed
                // bad-URL message rather than the exception's own text.
                listener?.onError("Socket URL 地址未提供或提供不正确")
            }
        } else {
            listener?.onError("Socket URL 地址未提供或提供不正确")
        }
    }

    override fun send(data: String?) {
        try {
            socketDelegate?.send(data)
        } catch (e: Exception) {
            currentListener?.onError(e.message)
        }
    }

    override fun close(code: Int, reason: String?) {
        try {
            socketDelegate?.close(code, reason)
        } catch (e: Exception) {
            currentListener?.onError(e.message)
        }
    }

    override fun destroy() {
        try {
            socketDelegate?.destroy()
            // Cleared only after destroy succeeds, so later send and close calls do nothing; if
            // destroy throws, the delegator is kept.
            socketDelegate = null
        } catch (e: Exception) {
            currentListener?.onError(e.message)
        }
    }
}
