package com.quaralia.workplatform.features.auth.bean

/**
 * 授权实体
 */
data class WplAuthResultBean(
    val code: Int, // 1请求成功
    val errorMsg: String? = null, // 错误信息
    val authCode: String? = null, // authCode
)
