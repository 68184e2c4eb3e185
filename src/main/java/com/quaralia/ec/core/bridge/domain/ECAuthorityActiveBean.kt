/*
 * Holds an API call waiting for permission, with the dialog text and callbacks for grant or
 * refusal.
 */
package com.quaralia.ec.core.bridge.domain

import com.google.gson.JsonObject

data class ECAuthorityActiveBean(
    val apiName: String,
    val methodName: String,
    val title: String,
    val content: String,
    val params: JsonObject?,
    val onGrantedCallback: () -> Unit,
    val onRefusedCallback: (resultMsg: String) -> Unit
)
