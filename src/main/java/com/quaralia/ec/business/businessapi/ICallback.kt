package com.quaralia.ec.business.businessapi

import com.google.gson.JsonObject

/**
 * The reply callback of a business api method, the same type as the applet api's callbacks.
 */
typealias ICallback = (JsonObject) -> Unit
