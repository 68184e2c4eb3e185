/*
 * Pairs two Boolean checks with two conversions. One turns a raw bridge message into an
 * ECJsRequest; the other turns a port and optional JSON into a response string.
 */
package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.ecservice.base.IECServiceProvider
import com.google.gson.JsonObject

/**
 * description ：JsBridge跨端协议接口拦截服务
 */
interface IECJsConvertServiceProvider : IECServiceProvider {

    fun needInterceptRequestConvert(message: String?): Boolean

    fun convertRequest(message: String?): ECJsRequest

    fun needInterceptResponseConcat(port: String, data: JsonObject?): Boolean

    fun concatResponse(port: String, data: JsonObject?): String
}
