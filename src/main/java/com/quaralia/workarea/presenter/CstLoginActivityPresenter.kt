/*
 * Presenter for a login screen that passes SMS-code requests and mobile-existence checks to a
 * CstLoginModel built from the page control. It reports results through the view or a toast. After
 * onDestroy, control, view and model are all null, so later calls and late callbacks do nothing.
 */
package com.quaralia.workarea.presenter

import com.quaralia.ui.baseactivity.control.IPageControl
import com.quaralia.workarea.impl.ICstLogin
import com.quaralia.workarea.model.CstLoginModel

class CstLoginActivityPresenter(control: IPageControl?, view: ICstLogin.IView?) : ICstLogin.IPresenter {

    var control: IPageControl? = null
    var model: ICstLogin.IModel? = null
    var view: ICstLogin.IView? = null

    init {
        this.control = control
        this.view = view
        model = CstLoginModel(control)
    }

    override fun start() {
    }

    override fun getSMSCode(phoneNumber: String) {
        // Only code 200 counts as success. Any other code shows the model's own message as a
        // toast.
        model?.getSMSCode(phoneNumber) { code: Int, msg: String ->
            if (code == 200) {
                view?.sendSMSCodeSuccess()
            } else {
                control?.toast(msg)
            }
        }
    }

    /**
     * The caller's callback is handed over unchanged. If the model was already cleared by
     * onDestroy, the callback is never invoked.
     */
    override fun checkMobileIsExist(phoneNumber: String, userType: String, callback: (Int, String) -> Unit) {
        model?.checkMobileIsExist(phoneNumber, userType, callback)
    }

    override fun onDestroy() {
        if (control != null) {
            control = null
        }
        if (view != null) {
            view = null
        }
        if (model != null) {
            model = null
        }
    }

}
