/*
 * Strips the applet intro entries from the head of the more-tools item list after the parent has
 * filled it. Items are matched by name against the wpl_applet_more_intro string and counted from
 * the start only up to the first item that differs. Matching items later in the list are kept.
 */
package com.quaralia.workarea.pservice

import android.text.TextUtils
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.ui.widget.domain.ECToolDialogBean
import com.quaralia.ec.view.ECWebFragment
import com.quaralia.workarea.R
import com.quaralia.workplatform.service.impl.WplMoreToolsServiceImpl

/*
* 移除更多工具弹窗中开头的小程序介绍项
* */
class CSTIECMoreToolsServiceProvider : WplMoreToolsServiceImpl() {

    override fun onAppletItemEventCall(items: MutableList<ECToolDialogBean>, fragment: ECWebFragment) {
        super.onAppletItemEventCall(items, fragment)
        // 收集开头连续的小程序介绍项
        val arrayList = ArrayList<ECToolDialogBean>(1)
        for (bean in items) {
            if (TextUtils.equals(
                    EpointUtil.getApplication().getString(R.string.wpl_applet_more_intro),
                    bean.name
                )
            ) {
                arrayList.add(bean)
            } else {
                // Stops at the first other item, so only a leading run is collected.
                break
            }
        }
        // 这些项位于列表开头，逐个移除首项
        repeat(arrayList.size) {
            // All collected items sit at the head, so removing index 0 that many times removes
            // exactly them.
            items.removeAt(0)
        }
    }

}
