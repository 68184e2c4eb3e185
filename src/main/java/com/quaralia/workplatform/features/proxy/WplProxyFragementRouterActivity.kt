/*
 * Hosts one fragment chosen by the "fragmentRouter" intent extra. initView resolves that route
 * through PageRouter, passing along all intent extras, and commits the fragment into fl_container.
 * Without the extra, the activity finishes immediately.
 */
package com.quaralia.workplatform.features.proxy

import androidx.fragment.app.Fragment
import com.quaralia.app.R
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.pagerouter.core.PageRouter

class WplProxyFragementRouterActivity : BaseMvvmActivity() {

    override fun initView() {
        val fragmentRouter = intent.getStringExtra("fragmentRouter")
        if (fragmentRouter.isNullOrEmpty()) {
            finish()
        } else {
            // If navigation returns null or something other than a Fragment, nothing is added and
            // the screen stays empty.
            PageRouter.getsInstance().build(fragmentRouter).withBundle(intent.extras).navigation()?.let {
                if (it is Fragment) {
                    supportFragmentManager.beginTransaction().add(R.id.fl_container, it, "proxyfragment")
                            .commitNow()
                }

            }

        }

    }

    override fun initData() {
    }

    override fun observeData() {
    }
}
