/*
 * Adjusts the platform web file chooser by remapping one chooser type and some accept types before
 * delegating to WplWebInputFileChooser.
 */
package com.quaralia.workarea.utils

import androidx.fragment.app.FragmentActivity

import com.quaralia.workplatform.util.filechooser.WplWebInputFileChooser

class XJWplWebInputFileChooser(activity: FragmentActivity) : WplWebInputFileChooser(activity) {
    override fun openChooser(chooseType: Int, isMultiple: Boolean) {
        // 选择类型4改用类型5打开
        if (4 == chooseType) {
            super.openChooser(5, isMultiple)
        } else {
            super.openChooser(chooseType, isMultiple)
        }
    }

    override fun dealOpenFileChooser(acceptType: String?, isMultiple: Boolean) {
        val accept: String? = when (acceptType) {
            ".jpeg", ".jpg", "*/*" -> "file/*"
            else -> acceptType
        }
        super.dealOpenFileChooser(accept, isMultiple)
    }
}
