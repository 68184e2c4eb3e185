/*
 * Shows a privacy agreement in a dialog fragment sized to part of the screen, with a WebView page
 * and agree and disagree buttons. The title and page URLs travel in the fragment arguments and are
 * read back in onCreateView, so they survive re-creation; initView then loads the page with the
 * language appended. A first disagree swaps in the refusal page and relabels the buttons, while a
 * second disagree or an agree dismisses. onDismiss reports the choice through dismissListener, and
 * companion helpers build the platform's service and privacy page URLs after giving the privacy
 * provider a chance to take over.
 */
package com.quaralia.workplatform.widget.privacy

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.quaralia.app.R
import com.quaralia.app.databinding.WplDialogPrivacyAgreementBinding
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment
import com.quaralia.workplatform.helper.WplRestApiUrlHelper
import com.quaralia.workplatform.service.provider.IWplPrivacyServiceProvider
import com.quaralia.workplatform.util.WplLanguageUtil
import com.quaralia.workplatform.util.WplOpenUtil

open class WplPrivacyAgreementDialog : FrmBaseDialogFragment {

    var binding: WplDialogPrivacyAgreementBinding? = null
    /**
     * Stays false on every dismissal except one caused by the agree button, including a back press
     * or a second disagree.
     */
    private var isAgree = false
    private var privacyUrl = "file:///android_asset/service_privacy.html"
    private var privacyRefuseUrl = "file:///android_asset/service_privacy_refuse.html"
    private var title = ""
    private var isFirstRefuse = true // 是否首次拒绝
    /**
     * Each constructor fills this one bundle and sets it as the arguments, so the values come back
     * when the system re-creates the fragment with the no-argument constructor.
     */
    private val bundle = Bundle()

    var dismissListener: ((Boolean) -> Unit)? = null

    constructor() {}

    constructor(title: String) {
        bundle.putString("title", title)
        setArguments(bundle)
    }

    constructor(title: String, privacyUrl: String) {
        bundle.putString("title", title)
        bundle.putString("privacyUrl", privacyUrl)
        setArguments(bundle)
    }

    constructor(title: String, privacyUrl: String, privacyRefuseUrl: String) {
        bundle.putString("title", title)
        bundle.putString("privacyUrl", privacyUrl)
        bundle.putString("privacyRefuseUrl", privacyRefuseUrl)
        setArguments(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WplDialogPrivacyAgreementBinding.inflate(inflater, container, false)
        // 获取传递的数据
        title = arguments?.getString("title") ?: getString(R.string.open_privacy_agreement_hint)
        // Falls back to the bundled asset pages when no URL was passed, matching the field
        // defaults.
        privacyUrl = arguments?.getString("privacyUrl") ?: "file:///android_asset/service_privacy.html"
        privacyRefuseUrl =
            arguments?.getString("privacyRefuseUrl") ?: "file:///android_asset/service_privacy_refuse.html"
        return binding!!.root
    }

    override fun initParams() {
        // Takes 60% of the screen height and 80% of the width; on a 2000 × 1000 px screen, the
        // dialog is 1200 × 800 px.
        height = EpointUtil.getApplication().resources.displayMetrics.heightPixels.toFloat() * 0.6f
        width = EpointUtil.getApplication().resources.displayMetrics.widthPixels.toFloat() * 0.8f
    }

    override fun initView(rootView: View) {
        dialog?.window?.let {
            val params = it.attributes
            params.y = DensityUtil.dp2px(-50f);    //若要调整对话框的位置和尺寸就必须设置它的属性，否则不用设置
            params.windowAnimations = R.style.Animation_AppCompat_Dialog
            it.attributes = params
        }
        binding?.run {
            tvPrivacyAgreement.text = if (TextUtils.isEmpty(title)) {
                getString(R.string.open_privacy_agreement_hint)
            } else {
                title
            }
            wvPrivacyAgreementContent.settings.setJavaScriptEnabled(true)
            // Adds the locale as a query parameter, giving a URL of the form
            // "<privacyUrl>?language=<locale>", and the refusal page is loaded the same way.
            wvPrivacyAgreementContent.loadUrl("$privacyUrl?$WPL_URL_PARAM_LANGUAGE=${WplLanguageUtil.getLocale()}")
            wvPrivacyAgreementContent.setHorizontalScrollBarEnabled(false)
            wvPrivacyAgreementContent.setVerticalScrollBarEnabled(false)
        }
        initClick()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires on every dismissal but the one of a screen being re-created, whose restored dialog
        // asks again. isAgree is true only after the agree button.
        if (activity?.isChangingConfigurations != true) dismissListener?.invoke(isAgree)
    }

    /**
     * Does nothing once the manager has saved its state, since showing a fragment at that point is
     * not allowed.
     */
    open fun show(manager: FragmentManager?) {
        if (manager == null || !checkActivityIsActive(manager)) {
            return
        }
        // A dialog restored with a re-created screen lost its listener: it takes this one's.
        (manager.findFragmentByTag("privacy_dialog") as? WplPrivacyAgreementDialog)?.let {
            it.dismissListener = dismissListener
            return
        }
        show(manager, "privacy_dialog")
    }

    protected open fun checkActivityIsActive(manager: FragmentManager): Boolean {
        return !manager.isStateSaved
    }

    open fun initClick() {
        binding?.btnPrivacyDisagreement?.setOnClickListener { disAgreeClick() }
        binding?.btnPrivacyAgreement?.setOnClickListener { agreeClick() }
        // Links tapped inside the agreement never navigate this WebView. The two asset links map
        // to the platform's service and privacy pages, and every other URL opens as an H5 page;
        // returning true keeps the WebView on the agreement.
        binding?.wvPrivacyAgreementContent?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url == "file:///android_asset/service") {
                    openPage(this@WplPrivacyAgreementDialog, "/frame/pages/agreement/service.html")
                } else if (url == "file:///android_asset/privacy") {
                    openPage(this@WplPrivacyAgreementDialog, "/frame/pages/agreement/privacy.html")
                } else {
                    WplOpenUtil.openH5Page(
                        this@WplPrivacyAgreementDialog,
                        url
                    )
                }
                return true
            }
        }
    }

    open fun disAgreeClick() {
        // The first refusal only shows the refusal page and relabels both buttons, so the user is
        // asked once more; only a second refusal closes the dialog with isAgree false.
        if (isFirstRefuse) {
            isFirstRefuse = false
            binding?.wvPrivacyAgreementContent?.loadUrl("$privacyRefuseUrl?$WPL_URL_PARAM_LANGUAGE=${WplLanguageUtil.getLocale()}")
            binding?.btnPrivacyDisagreement?.text = getString(R.string.open_bt_privacy_no_agreement_exit)
            binding?.btnPrivacyAgreement?.text = getString(R.string.open_bt_privacy_no_agreement_1)
        } else {
            isAgree = false
            dismiss()
        }
    }

    open fun agreeClick() {
        isAgree = true
        dismiss()
    }

    companion object {
        private const val WPL_URL_PARAM_LANGUAGE = "language"

        /**
         * Both providers are looked up once, when the companion is first used, and shared by every
         * dialog.
         */
        private val mPrivacyProvider = EpointServiceLoader.get(IWplPrivacyServiceProvider::class.java)
        val mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider::class.java)

        @JvmStatic
        fun openServicePage(lifecycleOwner: LifecycleOwner) {
            // The provider may handle the request itself, and a true result stops the default page
            // from opening.
            val intercept = mPrivacyProvider.interceptOpenServicePage(lifecycleOwner)
            if (intercept) return
            openPage(lifecycleOwner, "/frame/pages/agreement/service.html")
        }

        @JvmStatic
        fun openPrivacyPage(lifecycleOwner: LifecycleOwner) {
            val intercept = mPrivacyProvider.interceptOpenPrivacyPage(lifecycleOwner)
            if (intercept) return
            openPage(lifecycleOwner, "/frame/pages/agreement/privacy.html")
        }

        private fun openPage(lifecycleOwner: LifecycleOwner, path: String) {
            // Turns the REST base into a page URL by swapping "/rest/mobile/" for the page path,
            // then adds the app key and locale; "<base>/rest/mobile/" becomes
            // "<base>/frame/pages/agreement/service.html?appguid=<key>&languagetype=<locale>". If
            // the base lacks that segment, the path is not inserted.
            var url = WplRestApiUrlHelper.platformRestUrl.replace("/rest/mobile/", path, false)
            url += "?appguid=${mCommonInfoProvider.appKey}"
            url += "&languagetype=${WplLanguageUtil.getLocale()}"
            WplOpenUtil.openH5Page(lifecycleOwner, url)
        }
    }
}
