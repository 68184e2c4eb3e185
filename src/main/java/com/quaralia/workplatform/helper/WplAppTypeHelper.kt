/*
 * Stores the app type string in local config and reports whether the stored value equals "1"; any
 * other or missing value means not public.
 */
package com.quaralia.workplatform.helper

import com.quaralia.core.util.LocalKVUtil

object WplAppTypeHelper {

    /**
     * 记录应用类型的key
     */
    private const val KEY_APP_TYPE = "wpl_key_app_type"

    /**
     * 设置应用类型,1-公用版
     */
    fun setAppType(type: String) {
        LocalKVUtil.setConfigValue(KEY_APP_TYPE, type)
    }


    /**
     * 是否为公用版，如本地未记录此配置，则返回非公用版
     */
    fun isPublicApp(): Boolean {
        return if (LocalKVUtil.getConfigValue(KEY_APP_TYPE) == "1") true else false
    }

}
