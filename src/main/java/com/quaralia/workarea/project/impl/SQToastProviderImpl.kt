/*
 * Supplies the toast service: each message is shown for the given duration, centered vertically,
 * and showToast always reports that toasts are enabled.
 */
package com.quaralia.workarea.project.impl

import android.app.Application
import android.view.Gravity
import android.widget.Toast
import com.quaralia.core.util.service.IToastProvider

class SQToastProviderImpl: IToastProvider {
    override fun toast(Application: Application, message: String?, duration: Int) {
        val toast = Toast.makeText(Application, message, duration)
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        toast.show()
    }

    override fun showToast(): Boolean = true

}
