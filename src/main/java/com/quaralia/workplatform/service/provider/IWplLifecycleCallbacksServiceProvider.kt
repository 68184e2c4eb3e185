/*
 * Declares a provider that supplies six separate Application.ActivityLifecycleCallbacks, one each
 * for app state, gray mode, screenshots, lock checks, notice floating and compatible display, each
 * returned as an object an Application can register.
 */
package com.quaralia.workplatform.service.provider

import android.app.Application
import com.quaralia.platform.service.providers.base.IProvider

public interface IWplLifecycleCallbacksServiceProvider : IProvider {
    public fun appStateLifecycleCallback(): Application.ActivityLifecycleCallbacks
    public fun grayModeLifecycleCallback(): Application.ActivityLifecycleCallbacks
    public fun shotScreenLifecycleCallback(): Application.ActivityLifecycleCallbacks
    public fun lockCheckerLifecycleCallback(): Application.ActivityLifecycleCallbacks
    public fun noticeFloatingLifecycleCallback(): Application.ActivityLifecycleCallbacks
    public fun compatibleDisplayCallback(): Application.ActivityLifecycleCallbacks
}
