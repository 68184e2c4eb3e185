/*
 * Takes over privacy-agreement handling whenever the wpl_privacy_mode resource equals "0". In that
 * mode each intercept method returns true, and otherwise false; interceptUpdatePrivacyDialog
 * always returns false. At startup, ShowPrivacyAgreementDialog decides whether a dialog is needed,
 * then either showPrivacy shows a non-cancelable dialog or the continuation runs directly. The
 * service and privacy pages open through ShowPrivacyAgreementDialog.
 */
package com.quaralia.workplatform.service.impl

import android.text.TextUtils

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.quaralia.app.R
import com.quaralia.app.v820.openbox.ShowPrivacyAgreementDialog
import com.quaralia.core.util.EpointUtil
import com.quaralia.workplatform.service.provider.IWplPrivacyServiceProvider
import com.quaralia.workplatform.util.WplOpenUtil

open class WplPrivacyServiceImpl : IWplPrivacyServiceProvider {
    override fun interceptInitPrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        // result is never invoked here directly, only from one of the two listener callbacks
        // below, after this method has already returned true.
        if (EpointUtil.getApplication().getString(R.string.wpl_privacy_mode) == "0") {
            //WPL模式隐私弹窗样式
            ShowPrivacyAgreementDialog.judgePrivacyDialog(object :
                ShowPrivacyAgreementDialog.DialogPrivacyListener {
                override fun dialogPrivacy(servicePrivacyUrl: String, servicePrivacyRefuseUrl: String) {
                    showPrivacy(supportFragmentManager, servicePrivacyUrl, servicePrivacyRefuseUrl, result)
                }

                override fun noNeedDialogPrivacy() {
                    result.invoke()
                }
            })
            return true

        } else {
            return false
        }

    }

    override fun interceptOpenServicePage(lifecycleOwner: LifecycleOwner): Boolean {
        if (EpointUtil.getApplication().getString(R.string.wpl_privacy_mode) == "0") {
            val context = WplOpenUtil.getContext(lifecycleOwner)
            ShowPrivacyAgreementDialog.goServicePolicy(context)
            return true
        }
        return false
    }

    override fun interceptOpenPrivacyPage(lifecycleOwner: LifecycleOwner): Boolean {
        if (EpointUtil.getApplication().getString(R.string.wpl_privacy_mode) == "0") {
            val context = WplOpenUtil.getContext(lifecycleOwner)
            ShowPrivacyAgreementDialog.goPrivacyPolicy(context)
            return true
        }
        return false
    }

    override fun interceptCheckUpdate(lifecycleOwner: LifecycleOwner): Boolean {
        // Returns true without doing any other work, so in this mode the update check is consumed
        // here.
        if (EpointUtil.getApplication().getString(R.string.wpl_privacy_mode) == "0") {
            return true
        }
        return false
    }

    fun showPrivacy(
        supportFragmentManager: FragmentManager,
        servicePrivacyUrl: String?,
        servicePrivacyRefuseUrl: String?,
        result: () -> Unit
    ) {
        // Example: the bundled asset URL selects open_privacy_agreement_hint. Any other URL,
        // including null, selects open_privacy_agreement_hint1.
        val dialogTitle: String = if (TextUtils.equals(servicePrivacyUrl, "file:///android_asset/service_privacy.html")) {
            EpointUtil.getApplication().getString(R.string.open_privacy_agreement_hint)
        } else {
            EpointUtil.getApplication().getString(R.string.open_privacy_agreement_hint1)
        }
        val dialog = ShowPrivacyAgreementDialog(servicePrivacyUrl, servicePrivacyRefuseUrl, dialogTitle)
        // Not cancelable, so the dialog only closes through the path that reaches the dismiss
        // listener.
        dialog.isCancelable = false
        // A false value terminates the whole process via System.exit(0); true continues the
        // startup flow through result.
        dialog.setDismissListener { value ->
            if (!value) {
                System.exit(0)
            } else {
                result.invoke()
            }
        }
        dialog.show(supportFragmentManager)
    }

    override fun interceptUpdatePrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        return false
    }
}
