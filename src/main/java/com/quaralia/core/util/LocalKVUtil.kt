package com.quaralia.core.util

import com.quaralia.constants.LocalKVConstants
import com.tencent.mmkv.MMKV

/**
 * Local key-value settings, kept in the MMKV store "config" (the same store that screens open
 * with MMKV.mmkvWithID("config", ...)). MMKV must be initialised before the first call.
 */
object LocalKVUtil {

    private val configKV: MMKV
        get() = MMKV.mmkvWithID(LocalKVConstants.KV_CONFIG, MMKV.MULTI_PROCESS_MODE, LocalKVConstants.KV_CONFIG)

    /**
     * A missing key reads as an empty string.
     */
    fun getConfigValue(key: String?): String = configKV.decodeString(key) ?: ""

    fun setConfigValue(key: String?, value: String?) {
        configKV.encode(key, value)
    }

    fun deleteConfigValue(key: String?) {
        configKV.remove(key)
    }
}
