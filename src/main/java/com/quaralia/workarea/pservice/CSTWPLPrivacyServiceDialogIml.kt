/*
 * Shows a non-cancelable privacy agreement dialog before startup continues, unless the parent
 * intercepts or the user agreed earlier. Agreement is saved as "1" under PrivacyisAgree, so later
 * launches call result straight away. Declining ends the process.
 */
package com.quaralia.workarea.pservice

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.workarea.widget.CSTPrivacyAgreementDialog
import com.quaralia.workplatform.service.impl.WplPrivacyServiceImpl
import kotlin.system.exitProcess

class CSTWPLPrivacyServiceDialogIml : WplPrivacyServiceImpl() {

    //初始化隐私弹窗
    override fun interceptInitPrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        // When the parent handles the dialog, nothing else here runs.
        if (super.interceptInitPrivacyDialog(supportFragmentManager, result)) {
            return true
        }
        //如果用户已经同意，则进行下一步。
        if (TextUtils.equals(LocalKVUtil.getConfigValue("PrivacyisAgree"), "1")) {
            result()
        } else {
            val dialog = CSTPrivacyAgreementDialog().apply {
                dismissListener = { isAgree ->
                    if (!isAgree) {
                        // Declining exits with status 0, and result is never called.
                        exitProcess(0)
                    } else {
                        LocalKVUtil.setConfigValue("PrivacyisAgree", "1")
                        result()
                    }
                }
                // With cancel disabled, the dialog closes only through the agree or decline
                // outcome passed to dismissListener.
                isCancelable = false
            }
            dialog.show(supportFragmentManager)
        }
        // Every branch reports the call as intercepted; result is called here at once or later
        // from the dialog.
        return true
    }

}
