/*
 * Finds or attaches the single headless BootHolderFragment for an activity or parent fragment,
 * keyed by a fixed tag. Repeated calls therefore reuse one holder and its most recent callback.
 */
package com.quaralia.appboot.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 一个单例类的复用Helper
 */
object BootResult {

    private const val TAG = "AppBootHolderFragment"

    fun get(fragment: Fragment?): BootHolderFragment? {
        return getHolderFragment(fragment?.childFragmentManager)
    }

    fun get(activity: FragmentActivity?): BootHolderFragment? {
        return getHolderFragment(activity?.supportFragmentManager)
    }

    /**
     * 根据传入的FragmentManager,找寻指定tag的BootHolderFragment,如果没找到则进行新建并且添加
     * */
    private fun getHolderFragment(fragmentManager: FragmentManager?): BootHolderFragment? {
        if (null == fragmentManager) return null

        var fragment = fragmentManager.findFragmentByTag(TAG) as BootHolderFragment?
        if (null == fragment) {
            fragment = BootHolderFragment()
            // commitNow attaches the fragment synchronously, so the caller can call start right
            // away; start needs an attached fragment to launch an activity.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        }
        return fragment
    }
}
