/*
 * Sends login and user-center navigation to inner applets when WplAppTypeHelper reports a public
 * app. All three intercept methods return that same flag, and the matching open or get methods
 * supply the applet-based replacement. Both login entries open the same applet path. loginFilter
 * combines the public-app check with the shared login state to send logged-out users to login.
 */
package com.quaralia.workplatform.service.impl

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.helper.WplAppTypeHelper
import com.quaralia.workplatform.service.provider.IWplPageJumpServiceProvider
import com.quaralia.workplatform.util.WplOpenUtil

open class WplPageJumpServiceImpl : IWplPageJumpServiceProvider {

    /**
     * Resolved once at construction; loginFilter reads its login state on every call.
     */
    private val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

    override fun interceptOpenLogin(): Boolean {
        return WplAppTypeHelper.isPublicApp()
    }

    override fun interceptOpenLoginPSW(): Boolean {
        return WplAppTypeHelper.isPublicApp()
    }

    override fun interceptGetMainSidebarFragment(): Boolean {
        return WplAppTypeHelper.isPublicApp()
    }

    override fun openLogin(lifecycleOwner: LifecycleOwner) {
        val path = EpointUtil.getApplication().getString(R.string.mini_login)
        WplOpenUtil.openInnerApplet(lifecycleOwner, path)
    }

    override fun openLoginPSW(lifecycleOwner: LifecycleOwner) {
        openLogin(lifecycleOwner)
    }

    override fun getMainSidebarFragment(): Fragment {
        val path =
            "h5://" + EpointUtil.getApplication().getString(R.string.mini_usercenter) + "?sidebar=1"
        return WplOpenUtil.getAppletFragment(path)
    }

    override fun loginFilter(lifecycleOwner: LifecycleOwner): Boolean {
        // Returns true only after launching login, so callers can stop their own navigation.
        // Non-public apps and logged-in users always get false and nothing opens.
        if (WplAppTypeHelper.isPublicApp() && !mCommonInfoProvider.isLogin()) {
            openLogin(lifecycleOwner)
            return true
        }
        return false
    }

    override fun openFilingNumberQuery(lifecycleOwner: LifecycleOwner, url: String) {
        WplOpenUtil.openUrl(lifecycleOwner, url)
    }

}
