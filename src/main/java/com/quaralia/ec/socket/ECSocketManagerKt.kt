/*
 * Names the socket events: custom IDE-to-app and app-to-IDE channels, plus the built-in connect,
 * disconnect and error events. It also holds one shared, nullable socket reference that any code
 * can read or replace.
 */
@file:JvmName("ECSocketManagerKt")

package com.quaralia.ec.socket

import io.socket.client.Socket

/**
 * socket相关封装
 * */
//自定义的事件，用于ide与appd的通信
internal const val SOCKET_COMMAND_RECEIVE = "ide_2_app"
internal const val SOCKET_DOWNLOAD = "ide_2_app_file"
internal const val SOCKET_COMMAND_SEND = "app_2_ide"
internal const val SOCKET_LOG = "app_2_ide_log"

//系统定义的事件
internal const val SOCKET_CONNECT = "connect"
internal const val SOCKET_DISCONNECT = "disconnect"
internal const val SOCKET_ERROR = "error"
var globalSocket: Socket? = null
