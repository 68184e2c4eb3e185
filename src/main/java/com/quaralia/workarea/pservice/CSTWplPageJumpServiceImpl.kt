/*
 * Opens the account login page through PageRouter, either when asked or when a public app is used
 * by someone not logged in. loginFilter returns true after starting that navigation and false when
 * no login is needed.
 */
package com.quaralia.workarea.pservice

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quaralia.core.util.EpointUtil
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.workplatform.helper.WplAppTypeHelper
import com.quaralia.workplatform.service.impl.WplPageJumpServiceImpl

class CSTWplPageJumpServiceImpl : WplPageJumpServiceImpl() {

    /**
     * The provider is fetched once, when the object is built; isLogin is read again on each
     * loginFilter call.
     */
    private val mCommonInfoProvider: ICommonInfoProvider =
        EpointServiceLoader.get(ICommonInfoProvider::class.java)

    override fun openLogin(lifecycleOwner: LifecycleOwner) {
        val context: Context = when (lifecycleOwner) {
            is Fragment -> lifecycleOwner.context
            is Activity -> lifecycleOwner
            else -> EpointUtil.getApplication()
        } ?: EpointUtil.getApplication()

        PageRouter.getsInstance().build("/activity/loginaccount")
            .withBoolean("needCheckUpdate", false)
            .navigation()
    }

    override fun loginFilter(lifecycleOwner: LifecycleOwner) : Boolean{
        // Only public apps are filtered; for other app types the answer is false whether or not
        // the user is logged in.
        if (WplAppTypeHelper.isPublicApp() && !mCommonInfoProvider.isLogin) {
            val context: Context = when (lifecycleOwner) {
                is Fragment -> lifecycleOwner.context
                is Activity -> lifecycleOwner
                else -> EpointUtil.getApplication()
            } ?: EpointUtil.getApplication()

            PageRouter.getsInstance().build("/activity/loginaccount")
                .withBoolean("needCheckUpdate", false)
                .navigation()

            // True tells the caller the login page has been opened.
            return true
        }
        return false
    }
}
