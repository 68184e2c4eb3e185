/*
 * Serves bundled fallback data from assets/cache.json: app start params, tab list, portal list and
 * card list. The file is read and parsed once on first access, and each getter first runs its
 * matching check, returning null while enable is false or when the expected part is missing or
 * empty.
 */
package com.quaralia.workplatform.helper

import com.quaralia.core.util.EpointUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * desc   : 获取内部缓存
 */
object WplInnerCacheHelper {
    private const val KEY_APP_START_PARAMS = "appstartparams"
    private const val KEY_TAB_LIST = "tablist"
    private const val KEY_GET_PORTAL = "getportal"
    private const val KEY_GET_CARD_BY_PORTALGUID = "getcardbyprotalguid"

    /**
     * Read on every call, so toggling it takes effect immediately even after the file has been
     * loaded.
     */
    var enable: Boolean = false

    private val cacheJson: JsonObject by lazy {
        val builder = StringBuilder()
        try {
            // Lines are joined without separators, which JSON tolerates because line breaks
            // between tokens are only whitespace.
            val input = BufferedReader(InputStreamReader(EpointUtil.getApplication().assets.open("cache.json")))
            input.use {
                var line: String? = input.readLine()
                while (line != null) {
                    builder.append(line)
                    line = input.readLine()
                }
            }
        } catch (e: IOException) {
            // A read failure still falls through to parsing whatever text was collected.
            e.printStackTrace()
        }
        try {
            // Text that is empty, malformed or not a JSON object makes the parser or asJsonObject
            // throw, and the catch yields an empty object so every check fails.
            JsonParser.parseString(builder.toString()).asJsonObject
        } catch (e: Exception) {
            JsonObject()

        }
    }

    fun getAppParamsCache(): JsonObject? {
        return if (checkAppParamsCache()) cacheJson.get(KEY_APP_START_PARAMS).asJsonObject else null
    }

    fun getTablistCache(): JsonArray? {
        return if (checkTablistCache()) cacheJson.get(KEY_TAB_LIST).asJsonArray else null
    }

    fun getPortalCache(): JsonArray? {
        return if (checkPortalCache()) cacheJson.get(KEY_GET_PORTAL).asJsonObject.get("portal").asJsonArray else null
    }

    fun getCardCache(): JsonArray? {
        return if (checkCardCache()) cacheJson.get(KEY_GET_CARD_BY_PORTALGUID).asJsonObject.get("cardlist").asJsonArray else null
    }

    private fun checkAppParamsCache(): Boolean {
        return enable && cacheJson.has(KEY_APP_START_PARAMS) && !cacheJson.get(KEY_APP_START_PARAMS).isJsonNull
    }

    /**
     * The tab list must be a non-null, non-empty array; for example "tablist": [] makes
     * getTablistCache return null.
     */
    private fun checkTablistCache(): Boolean {
        return enable && cacheJson.has(KEY_TAB_LIST) && !cacheJson.get(KEY_TAB_LIST).isJsonNull
                && cacheJson.get(KEY_TAB_LIST).isJsonArray
                && cacheJson.get(KEY_TAB_LIST).asJsonArray.size() > 0
    }

    /**
     * Portal and card data sit one level down, under "portal" and "cardlist" of their objects, and
     * each needs a non-empty array.
     */
    private fun checkPortalCache(): Boolean {
        return enable && cacheJson.has(KEY_GET_PORTAL) && cacheJson.get(KEY_GET_PORTAL).isJsonObject
                && cacheJson.get(KEY_GET_PORTAL).asJsonObject.get("portal").isJsonArray
                && cacheJson.get(KEY_GET_PORTAL).asJsonObject.get("portal").asJsonArray.size() > 0
    }

    private fun checkCardCache(): Boolean {
        return enable && cacheJson.has(KEY_GET_CARD_BY_PORTALGUID) && cacheJson.get(KEY_GET_CARD_BY_PORTALGUID).isJsonObject
                && cacheJson.get(KEY_GET_CARD_BY_PORTALGUID).asJsonObject.get("cardlist").isJsonArray
                && cacheJson.get(KEY_GET_CARD_BY_PORTALGUID).asJsonObject.get("cardlist").asJsonArray.size() > 0
    }
}
