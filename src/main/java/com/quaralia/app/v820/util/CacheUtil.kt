/*
 * Stores JSON payloads as strings in the LocalKVUtil key-value store, keyed by a cache name. The
 * JsonObject and JsonElement overloads turn their argument into a string (null becomes "") and
 * pass it to the String overloads, where the real work happens. A write first checks that the name
 * is not empty. When needCompare is true, it reads the stored value and writes only if the new
 * string differs, so unchanged content is never rewritten.
 */
package com.quaralia.app.v820.util

import android.text.TextUtils
import com.quaralia.core.util.LocalKVUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * 缓存文件统一处理
 *
 */
object CacheUtil {

    /**
     * 缓存是否为空判断
     *
     * @param absCacheName
     * @return 缓存空true，不空false
     */
    @JvmStatic
    fun getCacheIsNull(absCacheName: String?): Boolean {
        // True when the stored value is null or has length 0, so an entry saved as an empty string
        // also counts as missing.
        return TextUtils.isEmpty(LocalKVUtil.getConfigValue(absCacheName))
    }

    /**
     *
     * @param absCacheName 缓存文件名
     * @param json         与缓存内容比较的新内容
     * @return true新旧内容相同，false为新内容有变化。
     */
    @JvmStatic
    fun compareNewAndOldData(absCacheName: String?, json: JsonObject?): Boolean {
        // A null object is compared as "", and TextUtils.equals("", null) is false, so it only
        // matches an entry stored as "".
        var jsonStr = ""
        if (json != null) {
            jsonStr = json.toString()
        }
        return compareNewAndOldData(absCacheName, jsonStr)
    }

    /**
     *
     * @param absCacheName     缓存文件名
     * @param jsonStringResult 与缓存内容比较的新内容
     * @return true新旧内容相同，false为新内容有变化。
     */
    @JvmStatic
    fun compareNewAndOldData(absCacheName: String?, jsonStringResult: String?): Boolean {
        // A missing name reports the data as changed without reading the store.
        if (TextUtils.isEmpty(absCacheName)) {
            return false
        }
        // TextUtils.equals treats two nulls as equal, so a null new string matches a missing entry
        // and returns true.
        val cacheStr = LocalKVUtil.getConfigValue(absCacheName)
        //新旧内容相同
        return TextUtils.equals(cacheStr, jsonStringResult)
    }

    /**
     * 读缓存文件内容
     *
     * @param cacheName 文件名
     * @return 文件内容
     */
    @JvmStatic
    fun readCache(cacheName: String?): String? {
        return LocalKVUtil.getConfigValue(cacheName)
    }

    /**
     * @param cacheName     缓存文件名
     * @param newJsonArray  更新写入的内容
     * @param needCompare   根据needCompare情况选择是否写入内容
     * @param isMustReplace 是否需要立即替换
     */
    @JvmStatic
    @JvmOverloads
    fun writeCache(cacheName: String?, newJsonArray: JsonElement?, needCompare: Boolean = true, isMustReplace: Boolean = false) {
        var jsonStr = ""
        if (newJsonArray != null) {
            // The element must be a JsonArray: Gson's asJsonArray throws IllegalStateException for
            // any other element type.
            jsonStr = newJsonArray.asJsonArray.toString()
        }
        writeCache(cacheName, jsonStr, needCompare, isMustReplace)
    }

    /**
     * @param absCacheName  缓存文件名
     * @param newJsonObject 更新写入的内容
     * @param needCompare   根据needCompare情况选择是否写入内容
     * @param isMustReplace 是否需要立即替换
     */
    @JvmStatic
    @JvmOverloads
    fun writeCache(absCacheName: String?, newJsonObject: JsonObject?, needCompare: Boolean = true, isMustReplace: Boolean = false) {
        var jsonStr = ""
        if (newJsonObject != null) {
            jsonStr = newJsonObject.toString()
        }
        writeCache(absCacheName, jsonStr, needCompare, isMustReplace)
    }

    /**
     * @param absCacheName     缓存文件名
     * @param jsonStringResult 更新写入的内容
     * @param needCompare      根据needCompare情况选择是否写入内容
     * @param isMustReplace    是否需要立即替换
     */
    @JvmStatic
    @JvmOverloads
    fun writeCache(absCacheName: String?, jsonStringResult: String?, needCompare: Boolean = true, isMustReplace: Boolean = false) {
        // No name means nothing is written under any setting.
        if (TextUtils.isEmpty(absCacheName)) {
            return
        }
        // Without comparison, any non-null string is written, even if it is identical to what is
        // stored; a null string writes nothing.
        if (!needCompare) {
            jsonStringResult?.run {
                writeFrmDb(isMustReplace, absCacheName, this)
            }
        } else {
            // The run block yields the string only when it differs from the stored value; null
            // from either side skips the write.
            jsonStringResult?.run {
                val cacheStr = LocalKVUtil.getConfigValue(absCacheName)
                if (!TextUtils.equals(jsonStringResult, cacheStr)) {
                    this
                } else null
            }?.also {
                writeFrmDb(isMustReplace, absCacheName, it)
            }
        }
    }

    /**
     * Checks the name again and overwrites the entry through setConfigValue.
     */
    private fun writeFrmDb(isMustReplace: Boolean, absCacheName: String?, jsonStringResult: String) {
        if (!absCacheName.isNullOrEmpty()) {
            LocalKVUtil.setConfigValue(absCacheName, jsonStringResult)
        }
    }
}
