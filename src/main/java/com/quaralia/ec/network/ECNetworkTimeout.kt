/*
 * Gives a service method its own connect, read and write timeout in milliseconds, read at runtime
 * by reflection.
 */
package com.quaralia.ec.network

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Description: 接口专用超时时间设置
 */
@Target(
    AnnotationTarget.FUNCTION,
)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ECNetworkTimeout(
    // ms
    val timeout: Int)
