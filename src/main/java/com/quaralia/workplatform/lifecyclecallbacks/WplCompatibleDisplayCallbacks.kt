/*
 * Applies WplCompatibleDisplayUtil.compatibleByteDance to qualifying activities when they are
 * created, and again on resume when needed. The lastState field records whether the most recently
 * created or resumed activity qualified. On resume, the adaptation is applied only when moving
 * from a non-qualifying activity to a qualifying one. Subclasses can change which activities
 * qualify by overriding compatibleDisplayActivity.
 */
package com.quaralia.workplatform.lifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.quaralia.base.mvvm.view.SuperBaseActivity
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.quaralia.workplatform.features.init.WplInitActivity
import com.quaralia.workplatform.util.WplCompatibleDisplayUtil

/**
 * 功能描述：兼容字节跳动全面屏适配逻辑
 */
open class WplCompatibleDisplayCallbacks: Application.ActivityLifecycleCallbacks {

    /**
     * This is a single flag shared by all activities, not a value kept per activity.
     */
    var lastState: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lastState = compatibleDisplayActivity(activity)
        if (lastState) {
            WplCompatibleDisplayUtil.compatibleByteDance(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        val newState = compatibleDisplayActivity(activity)
        // Example: going back from a WplInitActivity (false) to a SuperBaseActivity (true) applies
        // the adaptation again. Resuming one qualifying activity after another qualifying one does
        // not.
        if (!lastState && newState) {
            WplCompatibleDisplayUtil.compatibleByteDance(activity)
        }
        lastState = newState
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    /**
     * 需要兼容字节跳动的Activity
     */
    open fun compatibleDisplayActivity(activity: Activity?) =
            ( activity is SuperBaseActivity || activity is FrmBaseActivity ) && activity !is WplInitActivity

}
