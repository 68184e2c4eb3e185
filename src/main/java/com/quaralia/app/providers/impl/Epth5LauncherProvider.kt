/*
 * Implements the launcher service provider; openALive returns false for every bean it receives.
 */
package com.quaralia.app.providers.impl

import com.quaralia.ejs.epth5.bean.Epth5UriBean
import com.quaralia.ejs.service.IEpth5LauncherServiceProvider

class Epth5LauncherProvider : IEpth5LauncherServiceProvider {


    override fun openALive(epth5UriBean: Epth5UriBean): Boolean {

        return false
    }
}
