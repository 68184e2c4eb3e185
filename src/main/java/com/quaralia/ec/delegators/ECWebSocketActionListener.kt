/*
 * Callbacks for a WebSocket connection's open, message, close and failure events.
 */
package com.quaralia.ec.delegators

interface ECWebSocketActionListener {
    /**
     * 监听Socket连接成功、接收信息、连接关闭、连接失败事件。
     */
    fun onOpen()
    fun onMessage(text: String?)
    fun onClosed(code: Int, reason: String?)
    fun onFailure(throwable: Throwable?)
}
