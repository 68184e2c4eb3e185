/*
 * Declares privacy and update hooks that each return a Boolean: checking for updates, showing the
 * initial or updated privacy dialog through a FragmentManager with a result callback, and opening
 * the privacy or service pages.
 */
package com.quaralia.workplatform.service.provider

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplPrivacyServiceProvider : IProvider {
    public fun interceptCheckUpdate(lifecycleOwner: LifecycleOwner): Boolean
    public fun interceptUpdatePrivacyDialog(supportFragmentManager: FragmentManager, result: () -> Unit): Boolean
    public fun interceptInitPrivacyDialog(supportFragmentManager: FragmentManager, result: () -> Unit): Boolean
    public fun interceptOpenPrivacyPage(lifecycleOwner: LifecycleOwner): Boolean
    public fun interceptOpenServicePage(lifecycleOwner: LifecycleOwner): Boolean
}
