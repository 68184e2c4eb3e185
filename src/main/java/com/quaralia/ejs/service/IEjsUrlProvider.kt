/*
 * Provider that rewrites a newly opened page URL and returns the URL to use.
 */
package com.quaralia.ejs.service

import com.quaralia.platform.service.providers.base.IProvider

interface IEjsUrlProvider : IProvider {

    /**
     * 拦截新打开的url 地址
     */
    fun interceptPageUrl(pageUrl: String): String

}
