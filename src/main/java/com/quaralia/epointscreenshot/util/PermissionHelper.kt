/*
 * Requests storage permission for screenshot handling by keeping one pending callback in a shared
 * field and attaching a headless fragment, found by tag, that runs the request and reports back
 * through that field.
 */
package com.quaralia.epointscreenshot.util

import androidx.fragment.app.FragmentManager

/**
 * @description Android权限助手（申请存储权限，为了处理截图）
 */
object PermissionHelper {
    private const val TAG = "PermissionHoldFragment"

    /**
     * 申请存储权限(专用于屏幕截图)
     */
    fun start(fragmentManager: FragmentManager, callback:((isGranted:Boolean)->Unit)) {
        // The callback is stored before the fragment is found or added, because a newly added
        // fragment starts its request in onCreate. A second call replaces any callback still
        // pending.
        this.permissionCallback = callback
        val holder = getHolderFragment(fragmentManager)
        holder.start()
    }

    private fun getHolderFragment(fragmentManager: FragmentManager): PermissionHoldFragment {
        // An existing fragment under TAG is reused, so a FragmentManager holds at most one holder.
        // commitNow attaches it synchronously, so the next lookup by tag finds it.
        var holderFragment: PermissionHoldFragment = findHolderFragment(fragmentManager) ?: PermissionHoldFragment().apply {
                fragmentManager.beginTransaction().add(this, TAG).commitNow()
            }
        return holderFragment
    }

    private fun findHolderFragment(fragmentManager: FragmentManager): PermissionHoldFragment? {
        return fragmentManager.findFragmentByTag(TAG) as PermissionHoldFragment?
    }

    internal var permissionCallback: ((isGranted:Boolean) -> Unit)? = null

}
