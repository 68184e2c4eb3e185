/*
 * WebSocket contract in which only create(wsUrl), provideActionListener and destroy must be
 * implemented; the other members default to doing nothing.
 */
package com.quaralia.ec.delegators

/**
 * WebSocket代理类。
 */
interface IECWebSocketDelegator {
    /**
     * 创建连接。
     */
    fun create(
        wsUrl: String
    )

    fun create(
        wsUrl: String,
        protocolStr: Array<String>?
    ) {
    }

    fun provideActionListener(socketActionListener: ECWebSocketActionListener)

    fun send(data: String?) {}

    fun close(code: Int, reason: String?) {}

    /**
     * 销毁连接。
     */
    fun destroy()
}
