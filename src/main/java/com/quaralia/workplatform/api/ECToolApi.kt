/*
 * Answers tool bridge calls from local state: app configuration values read through LocalKVUtil,
 * the current language, and a cookie reset for WebView content.
 */
package com.quaralia.workplatform.api

import android.webkit.CookieManager

import com.quaralia.core.util.LocalKVUtil
import com.quaralia.ec.core.bridge.helpers.ECCallbackGenerator
import com.quaralia.ec.core.bridge.helpers.invokeSuccess
import com.quaralia.ec.ecapi.annotation.IECApi
import com.quaralia.workplatform.util.WplLanguageUtil
import com.google.gson.JsonObject

open class ECToolApi : IECApi {
    /**
     * Response key under which getAppParams reports the SOA version.
     */
    val PARAMS_SOA_VERSION = "soa_version"


    /**
     * 获取配置信息
     */
    open fun getAppParams(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.invoke(
            ECCallbackGenerator.applySuccess(
                JsonObject().apply {
                    // Each response key matches its config key except the SOA version, which is
                    // read from mbframe-version-soa and sent under PARAMS_SOA_VERSION.
                    addProperty("sms-expire-time", LocalKVUtil.getConfigValue("sms-expire-time"))
                    addProperty("sso_url", LocalKVUtil.getConfigValue("sso_url"))
                    addProperty("tipsUrl", LocalKVUtil.getConfigValue("tipsUrl"))
                    addProperty("tipsParams", LocalKVUtil.getConfigValue("tipsParams"))
                    addProperty("helpcenter_baseurl", LocalKVUtil.getConfigValue("helpcenter_baseurl"))
                    addProperty("helpcenter_disable", LocalKVUtil.getConfigValue("helpcenter_disable"))
                    addProperty(PARAMS_SOA_VERSION, LocalKVUtil.getConfigValue("mbframe-version-soa"))
                    addProperty("params_json", LocalKVUtil.getConfigValue("params_json"))
                }
            )
        )
    }


    /**
     * 获取语言类型
     */
    open fun getLanguageType(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        callback?.invokeSuccess(JsonObject().apply {
            addProperty("languagetype", WplLanguageUtil.getLocale())
        })
    }

    /**
     * 清除cookie
     */
    open fun cleanCookie(params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        // removeAllCookies runs asynchronously with no completion callback here, and flush then
        // writes the cookie store's current state to persistent storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
