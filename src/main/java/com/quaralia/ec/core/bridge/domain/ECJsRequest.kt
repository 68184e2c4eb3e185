/*
 * Carries a call from JavaScript: API and method names, port strings and JSON params, all
 * nullable.
 */
package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

import java.util.HashMap

data class ECJsRequest(
    val apiName: String?,
    val methodName: String?,
    val port: String?,
    val params: JsonObject?,
    val iframePort: String? = null,
    val extraCallbackPorts: HashMap<String, String>? = null
)
