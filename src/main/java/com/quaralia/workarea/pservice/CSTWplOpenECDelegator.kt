/*
 * Builds the web fragment that opens H5 pages, with the navigation back and more buttons hidden
 * and the activity status bar left as it is. When pageUrl carries enableToolbar=0, the toolbar and
 * the status bar height inside it are turned off as well.
 */
package com.quaralia.workarea.pservice

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workplatform.delegators.WplOpenECDelegator

class CSTWplOpenECDelegator : WplOpenECDelegator() {

    /**
     * 获取Fragment
     * @param pageUrl：需要打开的页面的url
     * @param applicationguid：应用的guid
     */
    override fun getH5Fragment(pageUrl: String, applicationguid: String): Fragment {
        val bundle = Bundle().apply {
            putSerializable("pageUrl", pageUrl)
            // An empty guid is left out of the bundle instead of being stored.
            if (applicationguid.isNotEmpty()) putSerializable("applicationguid", applicationguid)
            putSerializable("hideNbBack", true)
            putSerializable("hideNbMore", true)
        }
        val ecWebFragment: ECWebFragment = ECWebFragment.newInstance(bundle)
        //不覆盖Activity的状态栏
        ecWebFragment.pageSettingsBean.overrideActivityStatusBar = false
        val uri = Uri.parse(pageUrl)
        val enableToolbar = uri?.getQueryParameter("enableToolbar")
        if (TextUtils.equals("0", enableToolbar)) {
            ecWebFragment.pageSettingsBean.let {
                it.enableToolbar = false
                it.enableStatusHeightInToolbar = false
            }
        }
        return ecWebFragment
    }

}
