/*
 * Headless fragment that carries out one permission request. It checks whether every stored
 * permission is granted and reports true at once, or asks the system and reports the outcome
 * afterwards. Either way, the result goes through WplPermissionUtil.requestCallback, which is
 * cleared after use. Permissions may be set before the fragment is created, and onCreate replays
 * them once.
 */
package com.quaralia.workplatform.util.permission

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.quaralia.core.util.device.PermissionUtil

open class WplPermissionHolderFragment: Fragment() {

    private var isCreate:Boolean = false
    internal var permissions: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the instance across configuration changes, so isCreate and the stored permissions
        // survive.
        retainInstance = true
        // Guards the replay so it runs at most once per instance.
        if(!isCreate){
            isCreate = true
            start(permissions)
        }
    }

    /**
     * 申请权限
     *
     * @param _permissions
     */
    fun start(_permissions: Array<String>?) {
        this.permissions = _permissions
        // Before onCreate this only stores the list, and the check waits for the replay.
        if (_permissions != null && isCreate) {
            val granted = PermissionUtil.checkPermissionAllGranted(context, permissions)
            if (granted) {
                //已经申请了权限，调用回调方法
                WplPermissionUtil.requestCallback?.invoke(true)
                WplPermissionUtil.requestCallback = null
            } else {
                //开始申请权限
                PermissionUtil.startRequestPermissions(this, permissions, 1)
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        _permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, _permissions, grantResults)
        // The outcome is judged by checking the stored permissions again; requestCode and
        // grantResults are not read.
        if (!PermissionUtil.checkPermissionAllGranted(context, this.permissions)) {
            WplPermissionUtil.requestCallback?.invoke(false)
            WplPermissionUtil.requestCallback = null
        } else {
            //已经申请了权限，调用回调方法
            WplPermissionUtil.requestCallback?.invoke(true)
            WplPermissionUtil.requestCallback = null
        }
    }
}
