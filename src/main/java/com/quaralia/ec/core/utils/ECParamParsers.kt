/*
 * Extension functions append query parameters from a Gson object, an org.json object or a map to a
 * URL string. Each overload builds a "key=value&" buffer and hands it to concatQuery, which drops
 * the trailing ampersand and joins with "?" or "&". The join depends on whether the URL already
 * has a query. Only the Gson overload URL-encodes keys and values.
 */
package com.quaralia.ec.core.utils

import com.google.gson.JsonObject
import org.json.JSONObject
import java.net.URLEncoder

internal fun String.concatQueryParamSuffix(jsonObject: JsonObject?): String {
    jsonObject ?: return this

    val stringBuilder = StringBuilder()
    jsonObject.keySet()?.forEach {
        val jsonElement = jsonObject[it]
        // Nested objects, arrays and JSON nulls are skipped, since only primitives become
        // parameters.
        if (jsonElement != null && jsonElement.isJsonPrimitive) {
            stringBuilder.append("${URLEncoder.encode(it, "UTF-8")}=${URLEncoder.encode(jsonElement.asString, "UTF-8")}&")
        }
    }

    return concatQuery(stringBuilder)
}

internal fun String.concatQueryParamSuffix(jsonObject: JSONObject?): String {
    val stringBuilder = StringBuilder()
    jsonObject?.apply {
        keys()?.forEach { key ->
            val value = jsonObject.opt(key)
            value?.let {
                stringBuilder.append("$key=$value&")
            }
        }
    }

    return concatQuery(stringBuilder)
}

internal fun String.concatQueryParamSuffix(map: Map<String, Any>?): String {
    if (null == map || map.isEmpty()) {
        return this
    }

    val stringBuilder = StringBuilder()
    map.forEach { (key, value) ->
        stringBuilder.append("$key=$value&")
    }

    return concatQuery(stringBuilder)
}

private fun String.concatQuery(stringBuilder: StringBuilder): String {
    if (stringBuilder.isEmpty()) {
        return this
    }
    // For example, "a/b?x=1" with buffer "y=2&" becomes "a/b?x=1&y=2", while "a/b" becomes
    // "a/b?y=2".
    val url = if (contains("?")) {
        "${this}&${stringBuilder.toString().substringBeforeLast("&")}"
    } else {
        "$this?${stringBuilder.toString().substringBeforeLast("&")}"
    }

    return url
}
