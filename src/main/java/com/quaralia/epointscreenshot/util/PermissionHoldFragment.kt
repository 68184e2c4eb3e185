/*
 * Headless fragment that runs a storage permission request and reports the outcome through
 * PermissionHelper.permissionCallback. onCreate starts the first request, and start proceeds only
 * when no request is in flight. It then reports true at once if the permission is already granted,
 * or asks the system otherwise. On denial it shows a dialog offering app settings or cancel, and
 * cancel reports false. retainInstance keeps the fragment and its flags across configuration
 * changes.
 */
package com.quaralia.epointscreenshot.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaralia.core.screenshot.R
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.epointscreenshot.provider.IPermissionUIServiceProvider
import com.quaralia.platform.service.EpointServiceLoader

class PermissionHoldFragment:Fragment() {

    /**
     * Ensures the automatic start in onCreate runs only once per instance.
     */
    private var isCreate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        if (!isCreate) {
            isCreate = true
            start()
        }
    }

    fun start() {
        // isFinish starts true and drops to false while a request is open. Repeated start calls
        // during that time do nothing until a result or the settings button sets it back to true.
        if (isCreate && isFinish) {
            isFinish = false
            if (!(PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_STORAGE))) {
                requestPermissions(PermissionUtil.PERMISSION_STORAGE, PermissionUtil.REQUESTCODE_PERMISSION_STORAGE)
            } else {
                setPermissionResult(true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionUtil.REQUESTCODE_PERMISSION_STORAGE) {
            // Checks the current grant state again instead of reading grantResults, so the outcome
            // follows what the system now reports for every storage permission.
            if (!(PermissionUtil.checkPermissionAllGranted(context, PermissionUtil.PERMISSION_STORAGE))) {
                remindGoSetting()
            } else {
                setPermissionResult(true)
            }
        }
    }


    fun setPermissionResult(result: Boolean) {
        isFinish = true
        // The callback is invoked once and then cleared, so a later result cannot reach a caller
        // that has already been answered.
        PermissionHelper.permissionCallback?.invoke(result)
        PermissionHelper.permissionCallback = null
    }

    /**
     * True means idle. The next start may begin a new check.
     */
    private var isFinish: Boolean = true

    /**
     * 提醒重新设置（授权）
     */
    fun remindGoSetting() {
        val context: Context? = context
        val title = getString(R.string.permission_request)
        // The format arguments are the app name, the storage permission label and the app name
        // again, in that order, to fill the reminder template.
        val message = String.format(getString(R.string.permission_remind_content), getString(R.string.app_name), getString(R.string.permission_storage), getString(R.string.app_name))
        val okButton = getString(R.string.permission_goset)
        // Opening settings reports no result. It only marks the fragment idle, so a later start
        // rechecks the permission and answers whatever callback is pending then.
        val gotoSetting = DialogInterface.OnClickListener { dialog, which ->
            goSetting = true
            PermissionUtil.goAppSetting(this@PermissionHoldFragment.context)
            isFinish = true
        }
        val cancelButton = getString(R.string.cancel)
        val cancelAction = DialogInterface.OnClickListener { dialog, which ->
            setPermissionResult(false)
            dialog.dismiss()
        }
        // Passes cancel as false, so the dialog cannot be dismissed without choosing a button.
        showDialog(context, title, message, false, okButton, gotoSetting, cancelButton, cancelAction)
    }


    private var goSetting = false

    fun showDialog(
        context: Context?,
        title: String,
        message: String,
        cancel: Boolean,
        positive: String,
        positiveClick: DialogInterface.OnClickListener,
        negative: String,
        negativeClick: DialogInterface.OnClickListener
    ) {
        // A dialog provider registered with EpointServiceLoader takes precedence. When getNullable
        // yields null, a plain AlertDialog built with the same texts and listeners is shown
        // instead.
        EpointServiceLoader.getNullable(IPermissionUIServiceProvider::class.java)?.let {
            it.showDialog(context, title, message, cancel, positive, positiveClick, negative, negativeClick)
        } ?: AlertDialog.Builder(context).setCancelable(cancel).setTitle(title).setMessage(message)
            .setPositiveButton(positive, positiveClick)
            .setNegativeButton(negative, negativeClick).create().show()
    }

}
