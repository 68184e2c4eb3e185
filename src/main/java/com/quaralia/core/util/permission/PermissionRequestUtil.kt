/*
 * Runs runtime permission requests from a retained, view-less fragment that is added to the given
 * FragmentManager once and found again by tag. Each request stores its callback in the shared
 * requestCallback. The fragment then either answers at once when access is already granted, or
 * launches the system dialog or settings page. The result methods re-check access and pass it to
 * answer, which clears the callback before invoking it.
 */
package com.quaralia.core.util.permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quaralia.core.util.device.PermissionUtil

/**
 * Requests permissions through a headless fragment and answers with one callback: true when all
 * of them are granted. A new request replaces a pending one.
 */
object PermissionRequestUtil {

    private const val TAG = "PermissionRequestHolderFragment"

    /**
     * Holds one request's callback at a time; it is shared by the object and the fragment and is
     * null once answered.
     */
    internal var requestCallback: ((Boolean) -> Unit)? = null

    fun startRequestPermissions(fragmentManager: FragmentManager, permissions: Array<String>, callback: (Boolean) -> Unit) {
        requestCallback = callback
        getHolder(fragmentManager).start(permissions, false)
    }

    /**
     * Access to all files: from Android 11 the system settings page, before that the storage
     * permissions.
     */
    fun startRequestAllFilePermissions(fragmentManager: FragmentManager, callback: (Boolean) -> Unit) {
        requestCallback = callback
        getHolder(fragmentManager).start(PermissionUtil.PERMISSION_STORAGE, true)
    }

    /**
     * The callback is cleared before it runs, so each request is answered at most once, and a
     * callback that starts a new request keeps that new callback in place.
     */
    internal fun answer(granted: Boolean) {
        val callback = requestCallback
        requestCallback = null
        callback?.invoke(granted)
    }

    private fun getHolder(fragmentManager: FragmentManager): HolderFragment {
        // Reuses the holder found under TAG, so repeated requests do not stack fragments.
        var holder = fragmentManager.findFragmentByTag(TAG) as HolderFragment?
        if (holder == null) {
            holder = HolderFragment()
            // commitNow attaches the fragment before start needs its context.
            fragmentManager.beginTransaction().add(holder, TAG).commitNow()
        }
        return holder
    }

    class HolderFragment : Fragment() {

        private var permissions: Array<String> = emptyArray()

        fun start(permissions: Array<String>, allFiles: Boolean) {
            // Kept so the result methods re-check exactly the requested permissions.
            this.permissions = permissions
            // On Android 11 (R) and later the all-files path goes through the settings page; on
            // earlier versions, and for ordinary requests, the permissions are checked and
            // requested normally.
            if (allFiles && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    answer(true)
                } else {
                    startActivityForResult(
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.fromParts("package", requireContext().packageName, null)),
                        REQUEST_ALL_FILES
                    )
                }
            } else if (PermissionUtil.checkPermissionAllGranted(requireContext(), permissions)) {
                answer(true)
            } else {
                PermissionUtil.startRequestPermissions(this, permissions, REQUEST_PERMISSIONS)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained across configuration changes so the stored permissions survive while a
            // dialog is showing.
            retainInstance = true
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // grantResults are ignored and the stored permissions are checked again, so access
            // granted by any means counts.
            answer(PermissionUtil.checkPermissionAllGranted(requireContext(), this.permissions))
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // The settings page's resultCode is ignored; only whether the app now manages external
            // storage decides the answer.
            if (requestCode == REQUEST_ALL_FILES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                answer(Environment.isExternalStorageManager())
            }
        }

        private companion object {
            const val REQUEST_PERMISSIONS = 1
            const val REQUEST_ALL_FILES = 2
        }
    }
}
