/*
 * Resolves base URLs for several REST services and makes sure each non-empty one ends with a
 * slash, so callers can append a relative path directly. The oauth, message, business and
 * help-center getters share one pattern: a private string cache starts empty, is filled from the
 * LocalKVUtil config on first need, then gets "/" appended if it lacks one. The platform URL is
 * different: it is read from the common info provider on every access and is not cached.
 */
package com.quaralia.workplatform.helper

import android.text.TextUtils
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider

/**
 * 获取服务BaseUrl
 *
 */
object WplRestApiUrlHelper {

    private val commonInfo = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    /**
     * oauth-rest地址
     *
     * @return
     */
    private var oAuthRestUrlCache: String = ""

    val oAuthRestUrl: String
        get() {
            // An empty cache triggers a new config read, so while the config value is empty every
            // access reads it again. Once the value is non-empty it is kept for the life of the
            // process.
            if (oAuthRestUrlCache == "") {
                oAuthRestUrlCache = LocalKVUtil.getConfigValue("oauth-rest-url")
            }
            if (!TextUtils.isEmpty(oAuthRestUrlCache) && !oAuthRestUrlCache.endsWith("/")) {
                oAuthRestUrlCache = "$oAuthRestUrlCache/"
            }
            return oAuthRestUrlCache
        }

    /**
     * message-rest地址
     *
     * @return
     */
    private var messageRestUrl: String = ""

    val MessageRestUrl: String
        get() {
            if (messageRestUrl == "") {
                messageRestUrl = LocalKVUtil.getConfigValue("message-rest-url")
            }
            if (!TextUtils.isEmpty(messageRestUrl) && !messageRestUrl.endsWith("/")) {
                messageRestUrl = "$messageRestUrl/"
            }
            return messageRestUrl
        }

    /**
     * business-rest地址
     *
     * @return
     */
    private var businessRestUrlCache: String = ""

    val businessRestUrl: String
        get() {
            if (businessRestUrlCache == "") {
                businessRestUrlCache = LocalKVUtil.getConfigValue("business-rest-url")
            }
            if (!TextUtils.isEmpty(businessRestUrlCache) && !businessRestUrlCache.endsWith("/")) {
                businessRestUrlCache = "$businessRestUrlCache/"
            }
            return businessRestUrlCache
        }

    /**
     * 平台服务通用rest地址
     *
     * @return
     */
    val platformRestUrl: String
        get() {
            // This value is fetched fresh on each access, so it follows later changes in the
            // provider. A null value is returned as "".
            val platformRestUrl = commonInfo.platformRestUrl
            return when {
                // The `!!` is reached only after TextUtils.isEmpty has ruled out null and "".
                !TextUtils.isEmpty(platformRestUrl) && !platformRestUrl!!.endsWith("/") -> "$platformRestUrl/"
                else -> platformRestUrl ?: ""
            }
        }

    /**
     * 帮助中心baseurl
     *
     * @return
     */
    private var helpCenterUr: String = ""

    val HelpCenterRestUrl: String
        get() {
            if (helpCenterUr == "") {
                helpCenterUr = LocalKVUtil.getConfigValue("helpcenter_baseurl")
            }
            if (!TextUtils.isEmpty(helpCenterUr) && !helpCenterUr.endsWith("/")) {
                helpCenterUr = "$helpCenterUr/"
            }
            return helpCenterUr
        }

}
