/*
 * Builds a TopMessageWindow whose height fills the window's visible area, less the navigation bar
 * and the message tab.
 */
package com.quaralia.app.view

import android.app.Activity
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.R
import com.quaralia.app.util.DeviceTypeUtil
import com.quaralia.core.util.EpointUtil
import kotlin.jvm.JvmStatic

object TopMessageHelper {

    @JvmStatic
    fun addMask(activity: Activity?, topMessageAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): TopMessageWindow? {
        if (activity == null){
            return null
        }
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val maxheight = r.height()
        var result = DeviceTypeUtil.isShowNavBar(activity)
        // A positive value from isShowNavBar is treated as the bar's height and subtracted; zero
        // or less leaves the full visible height.
        result = if (result > 0) {
            maxheight - result
        } else {
            maxheight
        }
        // For example, a 2000px frame with a 120px bar and a 150px tab height gives 1730px; if
        // resources are null, no tab height is subtracted.
        return TopMessageWindow(activity, topMessageAdapter, height = result - (EpointUtil.getApplication().resources?.getDimensionPixelSize(R.dimen.message_tab_height) ?: 0))
    }
}
