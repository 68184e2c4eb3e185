/*
 * Holds an app name and logo URL, both defaulting to null.
 */
package com.quaralia.workplatform.data.restapi.domain

data class WplAuthAppInfoBean(
    val appName: String? = null,
    val logoUrl: String? = null
)
