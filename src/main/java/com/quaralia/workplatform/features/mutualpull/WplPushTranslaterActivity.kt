/*
 * Transparent relay for tapped push notifications: the launching intent, and any intent delivered
 * later through onNewIntent, goes to the push service provider, and the activity finishes right
 * after.
 */
package com.quaralia.workplatform.features.mutualpull

import android.content.Intent
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.workplatform.service.provider.IWplPushServiceProvider

/**
 * 推送的通知点击处理并跳转的Activity(经过一次转发, 页面透明)
 *
 */
open class WplPushTranslaterActivity : BaseMvvmActivity() {

    private val pushServiceProvider = EpointServiceLoader.get(IWplPushServiceProvider::class.java)

    override fun initView() {
        rootBinding.llRoot.alpha = 0f
        val lp = window.attributes
        lp.alpha = 0f
        window.attributes = lp
    }

    override fun initData() {
        pushServiceProvider.dealPushMsg(this, intent)
        finish()
    }

    override fun observeData() {

    }

    /**
     * A null new intent is not forwarded, but the activity still finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            pushServiceProvider.dealPushMsg(this, intent)
        }
        finish()
    }
}
