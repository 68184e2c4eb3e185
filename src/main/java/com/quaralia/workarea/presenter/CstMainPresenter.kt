/*
 * Extends MainPresenter so that app updates are checked through UpdateApp with a progress dialog
 * and no toasts. The initial-password check is turned off.
 */
package com.quaralia.workarea.presenter

import androidx.appcompat.app.AppCompatActivity
import com.quaralia.app.impl.IMain
import com.quaralia.app.presenter.MainPresenter
import com.quaralia.ui.baseactivity.control.IPageControl
import com.quaralia.workarea.utils.UpdateApp

class CstMainPresenter(activity: AppCompatActivity?, pageControl: IPageControl?, mainView: IMain.IView?) : MainPresenter(activity, pageControl, mainView) {

    private var update: UpdateApp? = null

    override fun checkUpdateApp() {
        update = UpdateApp(pageControl)
        update!!.showProgressDialog = true
        update!!.showToast = false
        update!!.checkUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The update helper is released after the base cleanup.
        if (update != null) {
            update!!.onDestroy()
            update = null
        }
    }

    /**
     * An empty override, so no initial-password check runs.
     */
    override fun checkModifyInitPwd() {
    }
}
