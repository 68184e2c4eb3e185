/*
 * Gson target for one web-page bridge message: its method name and optional JSON payload.
 */
package com.quaralia.appboot.bean

import com.google.gson.JsonObject

data class AppBootJsMethodBean(
    //具体方法名
    val port: String,
    //具体数据内容,可以根据具体方法类型和gson提交的内容进行解析
    val data: JsonObject?
)
