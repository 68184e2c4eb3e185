/*
 * Keeps string key-value data for one app ID in a multi-process MMKV store and converts it to and
 * from Gson JsonObjects. concatJson flattens top-level JSON members into string entries,
 * replaceJson clears the store first, and queryJson rebuilds a flat JsonObject from the stored
 * entries.
 */
package com.quaralia.ec.core.db

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV

class ECKVRepository private constructor(appid: String) {
    companion object {
        fun from(appid: String): ECKVRepository {
            return ECKVRepository(appid)
        }
    }

    /**
     * Each app ID gets its own store named EC_ plus the ID, and the same string is passed as the
     * third argument.
     */
    private val appKV = MMKV.mmkvWithID("EC_$appid", MMKV.MULTI_PROCESS_MODE, "EC_$appid")

    fun insert(key: String, value: String?) {
        appKV.encode(key, value)
    }

    /**
     * Merges rather than replaces: stored keys absent from json remain, matching keys are
     * overwritten, and nested values keep their JSON text, e.g. {"a":[1,2]} stores "[1,2]" under
     * a.
     */
    fun concatJson(json: JsonObject) {
        json.keySet().forEach {
            val jsonElement = json.get(it)
            if (jsonElement.isJsonObject) {
                appKV.encode(it, jsonElement.asJsonObject.toString())
            } else if (jsonElement is JsonArray) {
                appKV.encode(it, jsonElement.asJsonArray.toString())
            } else {
                // Numbers and booleans are stored as their text via asString; a JSON null writes a
                // null value.
                appKV.encode(it, if (jsonElement.isJsonNull) null else jsonElement.asString)
            }
        }
    }

    fun replaceJson(json: JsonObject) {
        deleteAll()
        concatJson(json)
    }

    fun delete(key: String) {
        appKV.remove(key)
    }

    fun deleteAll() {
        appKV.clear()
    }

    fun query(key: String): String {
        return appKV.decodeString(key) ?: ""
    }

    fun queryJson(): JsonObject {
        val result = JsonObject()
        appKV.all.forEach {
            val value = it.value
            if (value is Number) {
                result.addProperty(it.key, value)
            } else if (value is String) {
                result.addProperty(it.key, value)
            } else if (value is Boolean) {
                result.addProperty(it.key, value)
            } else if (value is Char) {
                result.addProperty(it.key, value)
            } else if (value is JsonElement) {
                result.add(it.key, value)
            } else {
                result.addProperty(it.key, value.toString())
            }
        }
        return result
    }
}
