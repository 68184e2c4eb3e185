/*
 * Entry point for permission requests. It stores the caller's callback in one shared field, then
 * finds or adds the tagged holder fragment and passes it the list. Only one callback is held, so a
 * new request replaces any pending one.
 */
package com.quaralia.workplatform.util.permission

import androidx.fragment.app.FragmentManager

/**
 * desc   : 申请权限管理类
 */
object WplPermissionUtil {

    private const val TAG = "WplPermissionHolderFragment"

    internal var requestCallback: ((Boolean) -> Unit)? = null

    /**
     * 开始申请权限
     *
     * @param fragmentManager
     * @param permissons
     * @param callback
     */
    fun startRequestPermissions(fragmentManager: FragmentManager, permissons: Array<String>, callback: ((Boolean) -> Unit)) {
        // Must be set before start, because the holder may invoke it synchronously when everything
        // is already granted.
        requestCallback = callback

        var holder: WplPermissionHolderFragment = getHolderFragment(
            fragmentManager
        )
        holder.start(permissons)
    }

    private fun getHolderFragment(fragmentManager: FragmentManager): WplPermissionHolderFragment {
        var holder: WplPermissionHolderFragment? = findHolderFragment(fragmentManager)
        if (holder == null){
            holder = WplPermissionHolderFragment()
            val ft = fragmentManager.beginTransaction()
            // commitNow adds the fragment synchronously, and its onCreate replay sees no
            // permissions yet. The start call that follows does the check.
            ft.add(holder, TAG).commitNow()
        }
        return holder
    }

    private fun findHolderFragment(fragmentManager: FragmentManager): WplPermissionHolderFragment? {
        // Looking up by tag lets later requests reuse the same holder instead of adding another.
        return fragmentManager.findFragmentByTag(TAG) as WplPermissionHolderFragment?
    }
}
