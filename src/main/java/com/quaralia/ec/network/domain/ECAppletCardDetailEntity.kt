/*
 * Holds the details of one applet card. Every field is a nullable, mutable String, except params,
 * which is an untyped Gson JsonObject.
 */
package com.quaralia.ec.network.domain

import com.google.gson.JsonObject

/**
 * None of the ten properties has a default, so callers must pass every argument, though any
 * argument may be null.
 */
data class ECAppletCardDetailEntity(
    /**
     * 小程序AppKey
     */
    var appkey: String?,

    /**
     * 小程序卡片标识
     */
    var cardguid: String?,

    /**
     * 卡片名称
     */
    var cardname: String?,

    /**
     * 小程序下载地址
     */
    var downloadurl: String?,

    /**
     * 是否是isv类型
     */
    var isisv: String?,

    /**
     * md5
     */
    var md5: String?,

    /**
     * 小程序类型
     */
    var minih5type: String?,

    /**
     * 附加属性
     */
    var params: JsonObject?,

    /**
     * 更新类型
     */
    var updatetype: String?,

    /**
     * 小程序版本Version
     */
    var version: String?,
)
