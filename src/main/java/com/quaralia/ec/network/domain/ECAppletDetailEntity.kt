/*
 * Holds one applet's identity, description, icons, download package, version and filing data, as a
 * mutable holder with no behaviour of its own.
 */
package com.quaralia.ec.network.domain

import com.google.gson.JsonObject

/**
 * None of the seventeen nullable properties has a default, so callers must supply each one. Flags
 * such as isisv and values such as version stay raw Strings rather than booleans or numbers.
 * params holds any extra attributes as an untyped Gson JsonObject.
 */
data class ECAppletDetailEntity(
    /**
     * 小程序标识
     */
    var appguid: String?,

    /**
     * 小程序AppId
     */
    var appid: String?,

    /**
     * 小程序AppKey
     */
    var appkeyalias: String?,

    /**
     * 小程序描述
     */
    var desc: String?,

    /**
     * 小程序下载地址
     */
    var downloadurl: String?,

    /**
     * ICON
     */
    var icon: String?,

    /**
     * 是否是isv类型
     */
    var isisv: String?,

    /**
     * 开发商ID
     */
    var isv: String?,

    /**
     * md5
     */
    var md5: String?,

    /**
     * 小程序类型
     */
    var minih5type: String?,

    /**
     * 小程序名称
     */
    var name: String?,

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

    /**
     * 桌面ICON
     */
    var desktopicon: String?,

    /**
     * 备案号
     */
    var filingnumber: String?,

    /**
     * 备案号查询URL
     */
    var filingnumberqueryurl: String?,
)
