/*
 * Holds an API call waiting for a visit check, with callbacks for grant and for refusal with a
 * message.
 */
package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

data class ECVisitCheckActiveBean(
    val apiName: String,
    val methodName: String,
    val params: JsonObject?,
    val onGrantedCallback: () -> Unit,
    val onRefusedCallback: (resultMsg: String) -> Unit
)
