package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

/**
 * Js 回调返回结果
 * */
data class ECJsResponse(
    val responseId: String,
    val responseData: JsonObject?,
    val iframeUuid: String? = null
)
