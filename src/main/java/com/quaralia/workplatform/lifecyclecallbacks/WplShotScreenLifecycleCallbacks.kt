/*
 * Marks windows secure at activity creation unless the app's enable_shot_screen string is exactly
 * "1"; the other callbacks do nothing.
 */
package com.quaralia.workplatform.lifecyclecallbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager

import com.quaralia.app.R
import com.quaralia.ui.baseactivity.FrmBaseActivity

/**
 * 截屏：enable_shot_screen 不为 "1" 时禁止页面截屏，FrmBaseActivity 的页面自己处理
 */
open class WplShotScreenLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // FrmBaseActivity pages are skipped; any other string value, such as "0" or "true", counts
        // as off.
        if (activity !is FrmBaseActivity
            && !TextUtils.equals(activity.getString(R.string.enable_shot_screen), "1")) {
            // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
            // displays; set at creation, it is in place before the page first shows.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
