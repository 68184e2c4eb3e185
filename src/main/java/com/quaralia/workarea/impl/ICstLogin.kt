package com.quaralia.workarea.impl

import com.quaralia.ui.baseactivity.control.IBasePresenter

/**
 * Contract of the CST login page's SMS code and mobile checks.
 */
interface ICstLogin {
    interface IView {
        fun sendSMSCodeSuccess()
    }

    interface IModel {
        /** Asks the server to send a login code; the code is 200 when it was sent. */
        fun getSMSCode(phoneNumber: String, callback: (Int, String) -> Unit)

        /** Checks that the mobile belongs to a user of the given type; 200 when it does. */
        fun checkMobileIsExist(phoneNumber: String, userType: String, callback: (Int, String) -> Unit)
    }

    interface IPresenter : IBasePresenter {
        fun getSMSCode(phoneNumber: String)

        fun checkMobileIsExist(phoneNumber: String, userType: String, callback: (Int, String) -> Unit)

        fun onDestroy()
    }
}
