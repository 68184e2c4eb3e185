/*
 * Shows the full toolbar title in a small white popup when the title is long-pressed, centred
 * under the title. The popup and its TextView are built on the first long press and reused after
 * that. On each press, providePopupView sets the text, measures it and updates popupWidth.
 * setTitle then reads that width to work out the horizontal offset, so the popup must be provided
 * before it is shown.
 */
package com.quaralia.ec.view.toolbar

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.quaralia.base.mvvm.databinding.BaseToolbarBinding
import com.quaralia.base.mvvm.domain.PageSettingsBean
import com.quaralia.base.mvvm.toolbar.ToolbarHelper
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R

open class ECToolbarHelper(toolbarBinding: BaseToolbarBinding, pageSettingsBean: PageSettingsBean) : ToolbarHelper(toolbarBinding, pageSettingsBean) {

    private var popupWindow: PopupWindow? = null

    /**
     * Natural width of the popup text in pixels. It is zero until the first long press.
     */
    var popupWidth = 0

    override fun setTitle(charSequence: CharSequence): TextView {
        val tvTitle = super.setTitle(charSequence)
        // The listener keeps the charSequence passed to this call, so each setTitle call replaces
        // what the popup will show.
        tvTitle.setOnLongClickListener {
            val providePopupView = providePopupView(charSequence)
            // The x offset centres the popup under the title. For example, a title 300 px wide and
            // a popup 200 px wide give 150 - 100 = 50 px. The y offset is 15dp.
            providePopupView.showAsDropDown(it, tvTitle.width / 2 - popupWidth / 2, DensityUtil.dp2px(15f), Gravity.CENTER)
            false
        }
        return tvTitle
    }


    private fun providePopupView(charSequence: CharSequence?): PopupWindow {
        return if (popupWindow == null) {
            val tvPopup = TextView(toolbarBinding.root.context)
            // The id lets the reuse branch find this TextView again inside contentView.
            tvPopup.id = R.id.ec_popup_text
            tvPopup.setPadding(DensityUtil.dp2px(20f), DensityUtil.dp2px(5f), DensityUtil.dp2px(20f), DensityUtil.dp2px(5f))
            tvPopup.setBackgroundColor(Color.WHITE)
            tvPopup.text = charSequence
            // An UNSPECIFIED measure gives the text's unconstrained width, padding included, which
            // popupWidth needs before the first show.
            tvPopup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            popupWidth = tvPopup.measuredWidth

            popupWindow = PopupWindow(toolbarBinding.root.context)
            popupWindow!!.setBackgroundDrawable(null)
            popupWindow!!.contentView = tvPopup
            popupWindow!!.elevation = 5f
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!
        } else {
            // The popup is reused; its text changes and is measured again.
            val tvPopup = popupWindow!!.contentView.findViewById<TextView>(R.id.ec_popup_text)
            tvPopup?.text = charSequence
            tvPopup?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            tvPopup?.let { popupWidth = it.measuredWidth }
            popupWindow!!
        }
    }

}
