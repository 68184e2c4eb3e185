/*
 * Gives the work-platform activities a shared base. It passes the base context through
 * WplLanguageUtil before anything else. Then, in the beforeInit hook, it paints the root
 * background and builds a white toolbar whose back icon finishes the activity. One QMUI loading
 * dialog is built lazily and kept in qmuiTipDialog, shown by the showLoading overloads and dropped
 * by hideLoading.
 */
package com.quaralia.workplatform.base

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.quaralia.app.R
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.core.util.common.ToastUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.ui.widget.view.ECImageView
import com.quaralia.workplatform.util.WplLanguageUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class WplBaseActivity : BaseMvvmActivity() {
    private var qmuiTipDialog: QMUITipDialog? = null
    /**
     * Assigned only in initToolBar during beforeInit; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navBack: ImageView

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(WplLanguageUtil.getConfigurationContext(newBase))
    }

    override fun beforeInit(): Boolean {
        val result = super.beforeInit()
        rootBinding.llRoot.setBackgroundResource(R.color.base_bg)
        initToolBar()
        return result
    }

    override fun providePageSettings(): ActivitySettingsBean {
        return ActivitySettingsBean(enableToolbar = true)
    }

    fun showLoading() {
        showLoading("")
    }

    fun showLoading(message: String) {
        showLoading(message, false)
    }

    /**
     * message and cancel take effect only when the dialog is built; while qmuiTipDialog is still
     * held, a later call with new text just shows the old dialog again.
     */
    fun showLoading(message: String, cancel: Boolean) {
        if (qmuiTipDialog == null) {
            qmuiTipDialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message).create()
            qmuiTipDialog!!.setCanceledOnTouchOutside(cancel)
        }
        if (!qmuiTipDialog!!.isShowing)
            qmuiTipDialog!!.show()
    }

    fun hideLoading() {
        qmuiTipDialog?.run {
            // The reference is cleared only if the dialog was showing. A dialog hidden another
            // way, such as by a touch outside when cancel was true, stays held and is reused with
            // its first message.
            if (isShowing) {
                dismiss()
                qmuiTipDialog = null
            }
        }
    }

    fun toast(message: String) {
        ToastUtil.toastShort(message)
    }

    private fun initToolBar() {
        toolbarHelper.setBackgroundColor(Color.WHITE)
        navBack = ECImageView(toolbarBinding.root.context, null)
        navBack.setBackgroundColor(0)
        navBack.setImageResource(R.mipmap.nav_btn_back)
        navBack.setPadding(
            DensityUtil.dp2px(5F),
            DensityUtil.dp2px(5F),
            DensityUtil.dp2px(5F),
            DensityUtil.dp2px(5F)
        )
        toolbarHelper.addLeftView(navBack, ViewGroup.LayoutParams.MATCH_PARENT)
        navBack.setOnClickListener {
            finish()
        }
    }
}
