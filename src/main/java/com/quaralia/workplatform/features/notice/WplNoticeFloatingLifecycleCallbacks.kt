/*
 * Attaches a full-screen notice panel to the decor view of each resumed activity and shows or
 * hides it as WplNoticeHelper.noticeVisibleLiveData changes. Only onActivityResumed has a body.
 * For a logged-in user it first skips the notice screens, WplInitActivity, any activity started
 * with noticeTag "1", and an ECWebActivity whose pageUrl equals WplNoticeHelper.pageUrlTag.
 */
package com.quaralia.workplatform.features.notice

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quaralia.app.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.features.init.WplInitActivity
import com.quaralia.workplatform.features.notice.view.WplNoticeMultipleActivity
import com.quaralia.workplatform.features.notice.view.WplNoticeSingleActivity
import com.quaralia.workplatform.helper.WplNoticeHelper

/**
 * 悬浮消息容器ActivityLifecycleCallbacks
 * onActivityResumed时添加悬浮消息框，并根据通知可见状态显示或隐藏
 */
class WplNoticeFloatingLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {
        // The exclusion checks below run only for a logged-in user; when isLogin is false, control
        // goes straight to attaching the panel.
        val isLogin = EpointServiceLoader.get(ICommonInfoProvider::class.java).isLogin()
        if (isLogin) {
            if (activity !is WplNoticeSingleActivity && activity !is WplNoticeMultipleActivity && activity !is WplInitActivity) {
                //排除 intent 有 "1" 标记的 Activity
                if (activity.intent?.getStringExtra("noticeTag") == "1") {
                    return
                }
                // 特判 ECWebActivity，根据 intent extra 的 url 决定是否加载悬浮球
                if (activity is ECWebActivity) {
                    val url = activity.intent?.getStringExtra("pageUrl")
                    if (url == WplNoticeHelper.pageUrlTag) {
                        return
                    }
                }
            } else {
                return
            }
        }
        // The panel is looked up by its fixed id, so resuming the same activity again reuses it
        // and adds neither a second view nor a second observer.
        var floatingPanel: WplNoticeFloatingPanel? =
            activity.window?.decorView?.findViewById(R.id.wpl_notice_floating_panel)
        if (null == floatingPanel) {
            floatingPanel = WplNoticeFloatingPanel(activity)
            floatingPanel.id = R.id.wpl_notice_floating_panel
            // The panel is added with -1 (MATCH_PARENT) in both dimensions, so it covers the whole
            // window above the activity content.
            val decorView = activity.window?.decorView as FrameLayout?
            decorView?.addView(floatingPanel, FrameLayout.LayoutParams(-1, -1))
            if (activity is LifecycleOwner) {
                val finalFloatingPanel = floatingPanel
                // The observer is tied to the activity's lifecycle, and LiveData delivers the
                // current value once the activity is active, so the panel shows or hides right
                // away. An activity that is not a LifecycleOwner gets the panel but no visibility
                // updates.
                WplNoticeHelper.noticeVisibleLiveData.observe(activity, Observer { isShow: Boolean ->
                    if (isShow) {
                        finalFloatingPanel.showView()
                    } else {
                        finalFloatingPanel.hideView()
                    }
                })
            }
        }
    }
}
