/*
 * Adds session cookies to the WebView cookie store for a page URL, but only when the common info
 * provider's authorization mode is "cookie". Both cookies carry the token's jsessionid value. They
 * are scoped to a normalized rest path when the config value "oauth-rest-path" is set. Authorize
 * URLs are also rewritten to carry the session id in the URL.
 */
package com.quaralia.ec.business.util

import android.text.TextUtils
import android.webkit.CookieManager
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider

object ECBusinessCookieHelper {
    
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)
    
    /**
     * The cookie strings built by the latest qualifying call; they are kept between calls and
     * never read back by this object.
     */
    private var cookieJsessionid = ""
    
    private var cookieSid = ""
    
    fun setCookies(pageUrl: String?): String? {
        if (pageUrl.isNullOrEmpty()) {
            return pageUrl
        }
        if (!TextUtils.isEmpty(pageUrl)
            && TextUtils.equals("cookie", mCommonInfoProvider.oauthMobileAuthorize)
        ) {
            val token = mCommonInfoProvider.token
            val sid: String = token.optString("jsessionid")
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            var rest_path: String =
                LocalKVUtil.getConfigValue("oauth-rest-path")
            
            if (rest_path.isEmpty()) {
                cookieJsessionid = "JSESSIONID=$sid"
                cookieSid = "sid=$sid"
            } else {
                // Normalizes the path to start and end with a slash, for example "api" becomes
                // "/api/".
                if (!rest_path.startsWith("/")) {
                    rest_path = "/$rest_path"
                }
                if (!rest_path.endsWith("/")) {
                    rest_path = "$rest_path/"
                }
                cookieJsessionid = "JSESSIONID=$sid;Path=$rest_path"
                cookieSid = "sid=$sid;Path=$rest_path"
            }
            cookieManager.setCookie(pageUrl, cookieJsessionid)
            cookieManager.setCookie(pageUrl, cookieSid)
            cookieManager.flush()
            // Every "authorize" occurrence is replaced. Example with sid S: "oauth/authorize?a=1"
            // becomes "oauth/authorize;jsessionid=S?a=1&sid=S", and without a query "&" is
            // replaced by "?".
            if (pageUrl.contains("authorize")) {
                val separator = if (pageUrl.contains("?")) "&" else "?"
                return (pageUrl.replace("authorize", "authorize;jsessionid=$sid") + "${separator}sid=$sid")
            }
        }
        return pageUrl
    }
    
    

}
