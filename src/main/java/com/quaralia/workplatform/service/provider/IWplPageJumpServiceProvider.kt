/*
 * Declares the page-navigation provider: login and password-login pages, a filing-number query by
 * URL, the main sidebar Fragment and a login filter. Several methods come in pairs, an intercept
 * Boolean query beside the matching open or get method.
 */
package com.quaralia.workplatform.service.provider

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplPageJumpServiceProvider : IProvider {
    public fun interceptOpenLoginPSW(): Boolean
    public fun interceptOpenLogin(): Boolean
    public fun openLoginPSW(lifecycleOwner: LifecycleOwner)
    public fun openLogin(lifecycleOwner: LifecycleOwner)
    public fun openFilingNumberQuery(lifecycleOwner: LifecycleOwner, url: String)
    public fun interceptGetMainSidebarFragment(): Boolean
    public fun getMainSidebarFragment(): Fragment?
    public fun loginFilter(lifecycleOwner: LifecycleOwner): Boolean
}
