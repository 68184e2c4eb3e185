/*
 * Provider hook called with a launch bean. Returning true means it intercepts the launch.
 */
package com.quaralia.ejs.service

import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.platform.service.providers.base.IProvider

interface IEpth5LauncherServiceProvider : IProvider {
    /**
     * return 是否拦截
     */
    fun openALive(epth5UriBean: Epth5UriBean):Boolean
}
