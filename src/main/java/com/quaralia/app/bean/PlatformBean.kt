/*
 * Platform details read by Gson from JSON fields whose names differ from the property names.
 */
package com.quaralia.app.bean

import com.google.gson.annotations.SerializedName

data class PlatformBean(
    @SerializedName("platform_name")
    val name: String,
    @SerializedName("platform_url")
    val platformUrl: String,
    @SerializedName("app_key")
    val platformKey: String,
)
