/*
 * Lets the host app supply the dialog shown during the screenshot permission request: title,
 * message, a cancel flag, and two labelled buttons with their click handlers; context may be null.
 */
package com.quaralia.epointscreenshot.provider

import android.content.Context
import android.content.DialogInterface
import com.quaralia.platform.service.providers.base.IProvider

/**
 * 截屏权限申请时的提示框，由应用提供界面
 */
interface IPermissionUIServiceProvider : IProvider {
    fun showDialog(
        context: Context?,
        title: String,
        message: String,
        cancel: Boolean,
        positive: String,
        positiveClick: DialogInterface.OnClickListener,
        negative: String,
        negativeClick: DialogInterface.OnClickListener
    )
}
