/*
 * Passes the screenshot module's permission dialog request to DialogUtil.showConfirmDialog, with
 * title, message and cancel flag unchanged.
 */
package com.quaralia.workplatform.service.impl

import android.content.Context
import android.content.DialogInterface

import com.quaralia.epointscreenshot.provider.IPermissionUIServiceProvider
import com.quaralia.ui.widget.dialog.DialogUtil

/**
 * 弹框
 */
class WplPermissionUIServiceImpl : IPermissionUIServiceProvider {
    override fun showDialog(
        context: Context?,
        title: String,
        message: String,
        cancel: Boolean,
        positive: String,
        positiveClick: DialogInterface.OnClickListener,
        negative: String,
        negativeClick: DialogInterface.OnClickListener
    ) {
        // DialogUtil takes both button labels before both listeners, so the arguments are
        // reordered relative to this signature. Swapping them would pair a label with the wrong
        // action.
        DialogUtil.showConfirmDialog(
            context,
            title,
            message,
            cancel,
            positive,
            negative,
            positiveClick,
            negativeClick
        )
    }
}
