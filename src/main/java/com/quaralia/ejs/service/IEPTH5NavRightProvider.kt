/*
 * Provider callback for a click on the right navigation button. It is given the host activity, an
 * applicationguid and a child FragmentManager.
 */
package com.quaralia.ejs.service

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quaralia.platform.service.providers.base.IProvider

interface IEPTH5NavRightProvider : IProvider {

    /**
     * NB右按钮点击回调
     */
    fun onEPTH5NavRightClick(
        activity: FragmentActivity,
        applicationguid: String,
        childFragmentManager: FragmentManager
    )
}
