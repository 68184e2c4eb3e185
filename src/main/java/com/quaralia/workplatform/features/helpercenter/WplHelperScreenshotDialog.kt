/*
 * Shows a screenshot in a dialog sized to 80% of the screen's width and height, and lets the user
 * send it to the help-center applet as a question or a suggestion, share it, or close the dialog.
 * The screenshot path travels through the fragment arguments. The one-argument constructor stores
 * it there, onCreateView reads it back, and initView then uses it for the image, the share action
 * and the applet query.
 */
package com.quaralia.workplatform.features.helpercenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.quaralia.app.R
import com.quaralia.app.databinding.WplDialogHelperScreenshotBinding
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.widget.sendto.SendToActivity
import com.quaralia.app.widget.sendto.SendToUtil
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.widget.dialog.FrmBaseDialogFragment
import com.quaralia.workplatform.util.WplOpenUtil

class WplHelperScreenshotDialog : FrmBaseDialogFragment {
    /**
     * Stays empty until onCreateView reads it from the arguments, so initView and the click
     * handlers depend on onCreateView having run first.
     */
    private var screenshotPath = ""
    private lateinit var binding: WplDialogHelperScreenshotBinding
    /**
     * The path is kept in a Bundle set as arguments, so a fragment recreated through the
     * no-argument constructor still gets the path from its restored arguments.
     */
    private val bundle = Bundle()

    /**
     * The framework uses this constructor when it recreates the fragment, and the path then comes
     * only from the restored arguments.
     */
    constructor()

    constructor(screenshotPath: String) {
        bundle.putString("screenshotPath", screenshotPath)
        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WplDialogHelperScreenshotBinding.inflate(inflater, container, false)
        // If the argument is missing, the path falls back to an empty string.
        this.screenshotPath = arguments?.getString("screenshotPath") ?: ""
        return binding.root
    }

    override fun initParams() {
        // Dimensions are floats scaled to 80%; for example, a screen 2000 pixels high gives a
        // height of 1600f.
        this.height = EpointUtil.getApplication().resources.displayMetrics.heightPixels * 0.8f
        this.width = EpointUtil.getApplication().resources.displayMetrics.widthPixels * 0.8f
    }

    override fun initView(rootView: View) {
        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.windowAnimations = R.style.Animation_AppCompat_Dialog
            it.attributes = layoutParams
        }
        Glide.with(this).load(screenshotPath).into(binding.ivHelperScreenshot)
        // The share button is made visible only here and is never hidden in this code, so without
        // IM authorization it keeps its visibility from the layout.
        if (IMAuthUtil.getInstance().isIMAuth) {
            binding.btnHelperShare.visibility = View.VISIBLE
        }
        binding.btnHelperQuestion.setOnClickListener {
            // The question button passes type "1" and the suggestion button passes "0". Each one
            // closes the dialog after opening the applet.
            openHelperCenter("1")
            dismiss()
        }
        binding.btnHelperSuggestion.setOnClickListener {
            openHelperCenter("0")
            dismiss()
        }
        binding.btnHelperShare.setOnClickListener {
            // The path is handed over through the shared SendToUtil instance, so it must be set
            // before goWithOpen is called.
            SendToUtil.getInstance().sendFileUrl = screenshotPath
            SendToActivity.goWithOpen(activity)
            dismiss()
        }
        binding.ivHelperClose.setOnClickListener {
            dismiss()
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, "helper_dialog")
    }

    private fun openHelperCenter(type: String) {
        // The screenshot path is placed in the query as is; for example, type "1" and path
        // /a/b.png give "type=1&filepath=/a/b.png".
        WplOpenUtil.openAppletWithAppId(
            this, getString(R.string.mini_helpcenter),
            getString(R.string.mini_helpcenter_add),
            "type=$type&filepath=$screenshotPath", true
        )
    }
}
