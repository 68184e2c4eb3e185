/*
 * Keeps one OkHttp web socket per delegator and forwards its open, message, close and failure
 * events to the listener stored by provideActionListener. The listener is read when each event
 * fires, so events that arrive before it is set are dropped. Calling create again closes the
 * current session before it opens a new one.
 */
package com.quaralia.ec.business.delegators

import android.net.Uri

import com.quaralia.ec.delegators.ECWebSocketActionListener
import com.quaralia.ec.delegators.IECWebSocketDelegator

import java.io.IOException
import java.util.Random

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket

open class ECDefaultWebSocketDelegator : IECWebSocketDelegator {

    protected var session: RealWebSocket? = null
    protected var socketActionListener: ECWebSocketActionListener? = null

    override fun create(wsUrl: String) {
        create(wsUrl, null)
    }

    override fun create(wsUrl: String, protocolStr: Array<String>?) {
        val client = OkHttpClient()
        val builder = Request.Builder()
        val uri = Uri.parse(wsUrl)
        val portSuffix = if (uri.port != -1) ":" + uri.port else ""
        val origin = uri.host + portSuffix
        val httpOrigin = (if (uri.scheme.equals("wss", true)) "https" else "http") + "://" + uri.host + portSuffix
        builder.addHeader("Origin", httpOrigin)
        builder.addHeader("Host", origin)
        protocolStr?.let {
            // Subprotocols are sent as one comma-separated header value.
            builder.addHeader("Sec-WebSocket-Protocol", it.joinToString(","))
        }
        builder.url(wsUrl)
        val request = builder.build()
        val listener = object : WebSocketListener() {
            @Throws(IOException::class)
            override fun onOpen(webSocket: WebSocket, response: Response) {
                socketActionListener?.onOpen()
            }

            @Throws(IOException::class)
            override fun onMessage(webSocket: WebSocket, text: String) {
                socketActionListener?.onMessage(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                socketActionListener?.onClosed(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                socketActionListener?.onFailure(t)
            }
        }
        // The earlier session is closed with code 1001 so that a repeated create does not leave
        // two sockets open.
        session?.close(1001, "GOING_AWAY")
        session = RealWebSocket(request, listener, Random(), 100000)
        session?.connect(client)
    }

    override fun provideActionListener(socketActionListener: ECWebSocketActionListener) {
        this.socketActionListener = socketActionListener
    }

    override fun destroy() {
        // Setting session to null makes any later send or close do nothing until create runs
        // again; close() alone keeps the reference.
        session?.close(1001, "GOING_AWAY")
        session = null
    }

    override fun send(data: String?) {
        session?.send(data)
    }

    override fun close(code: Int, reason: String?) {
        session?.close(code, reason)
    }

}
