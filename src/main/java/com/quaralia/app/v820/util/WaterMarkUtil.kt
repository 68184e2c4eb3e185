/*
 * Shows a watermark only when VersionUtil.enableWatermark() is true. A page gets it through
 * IPageControl.showWaterMark, and a single view gets a WaterMarkDrawable built from the
 * application context. setWaterMarkContent is not gated by that flag; it passes non-empty text to
 * the ui component's WaterMarkUtil.
 */
package com.quaralia.app.v820.util

import android.text.TextUtils
import android.view.View
import com.quaralia.app.util.VersionUtil
import com.quaralia.core.util.EpointUtil
import com.quaralia.ui.baseactivity.control.IPageControl
import com.quaralia.ui.widget.WaterMarkDrawable

object WaterMarkUtil {

    /**
     * 显示水印
     *
     * @param pageControl 需要显示水印的页面
     * @param content 显示的内容
     */
    @JvmStatic
    @JvmOverloads
    fun showWaterMark(pageControl: IPageControl?, content: String? = "") {
        if (VersionUtil.enableWatermark()) {
            goShowWaterMark(pageControl, content)
        }
    }

    /**
     * 显示水印
     *
     * @param view      含有水印的控件
     * @param content 显示的内容
     */
    @JvmStatic
    @JvmOverloads
    fun showFrameLayoutWaterMark(view: View?, content: String? = "") {
        if (VersionUtil.enableWatermark() && view != null) {
            // Replaces whatever background the view had before.
            view.background = WaterMarkDrawable(EpointUtil.getApplication(), content)
        }
    }

    /**
     * 设置水印内容
     *
     * @param content 设置内容
     */
    @JvmStatic
    fun setWaterMarkContent(content: String? = "") {
        // Null or empty content is ignored, so a blank value never reaches setWaterMark.
        if (!TextUtils.isEmpty(content)) {
            com.quaralia.ui.component.watermark.WaterMarkUtil.setWaterMark(content)
        }
    }

    private fun goShowWaterMark(pageControl: IPageControl?, content: String? = "") {
        if (pageControl != null) {
            // Null content is sent as "".
            pageControl.showWaterMark(content ?: "")
        }
    }
}
