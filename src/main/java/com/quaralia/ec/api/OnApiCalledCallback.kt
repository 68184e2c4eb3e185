package com.quaralia.ec.api

import com.google.gson.JsonObject

/**
 * The reply callback of an EC api method: it receives the {code, msg, result} object.
 */
typealias OnApiCalledCallback = (JsonObject) -> Unit
