/*
 * Entry point for choosing files: it stores the caller's callback in a shared field, then finds or
 * adds a headless holder fragment under a fixed tag and tells it which chooser to open. Only one
 * callback is held at a time, so a second start before the first result replaces the earlier
 * callback, and that earlier callback is then never called.
 */
package com.quaralia.workplatform.util.filechooser

import android.net.Uri
import androidx.fragment.app.FragmentManager

object WplFileChooserHelper {

    /**
     * The holder fragment is added and looked up under this tag, so repeated starts on one
     * FragmentManager reuse the fragment this code added there.
     */
    private const val TAG = "FileChooseHolderFragment"
    internal var chooseCallback: ((Array<Uri>?) -> Unit)? = null

    /**
     * 启动文件选择
     * 最终结果通过 [chooseCallback]返回或取消
     * @param fragmentManager
     * @param type 文件选择类型
     * @param callback 回调
     */
    @Deprecated(
        "兼容老的方法不持支多选不建议使用",
        ReplaceWith("WplFileChooserHelper.start(fragmentManager,type,isMultiple,callback)")
    )
    fun start(fragmentManager: FragmentManager, type: Int, callback: (Array<Uri>?) -> Unit) {
        start(fragmentManager, type, false, callback)
    }

    /**
     * 启动文件选择
     * 最终结果通过 [chooseCallback]返回或取消
     * @param fragmentManager
     * @param type 文件选择类型
     * @param isMultiple 是否多选
     * @param callback 回调
     */
    fun start(fragmentManager: FragmentManager, type: Int, isMultiple: Boolean, callback: (Array<Uri>?) -> Unit) {
        // Set before the fragment starts, because the fragment can call end synchronously, as when
        // launching the gallery throws, and end reads this field.
        this.chooseCallback = callback
        val holderFragment = getHolderFragment(fragmentManager)
        holderFragment.start(type, isMultiple)
    }

    /**
     * 获取绑定的fragment
     * @param fragmentManager
     */
    private fun getHolderFragment(fragmentManager: FragmentManager): WplFileChooserHolderFragment {
        var holderFragment = findHolderFragment(fragmentManager)
        if (holderFragment == null) {
            holderFragment = WplFileChooserHolderFragment()
            fragmentManager
                .beginTransaction()
                .add(holderFragment, TAG)
                .commitNow()
        }

        return holderFragment
    }

    /**
     * 查找绑定的fragment
     * @param fragmentManager
     */
    private fun findHolderFragment(fragmentManager: FragmentManager): WplFileChooserHolderFragment? {
        // A fragment of another class under this tag would make this cast throw.
        return fragmentManager.findFragmentByTag(TAG) as WplFileChooserHolderFragment?
    }
}
