/*
 * Rescales screen density so a portrait screen's width spans targetWidth dp, writing the new
 * density, scaled density and densityDpi into both the application's and the given context's
 * DisplayMetrics. Landscape screens are left alone, and nothing happens until enable is set true.
 */
package com.quaralia.workplatform.util

import android.content.Context
import com.quaralia.core.util.EpointUtil

public object WplCompatibleDisplayUtil {
    public var targetWidth: Double = 375.00
    public var enable: Boolean = false

    /**
     * 字节跳动适配方案
     */
    public fun compatibleByteDance(context: Context?) {
        if (!enable || context == null) {
            return
        }
        val systemDisplayMetrics = EpointUtil.getApplication().resources.displayMetrics

        if (systemDisplayMetrics.widthPixels > systemDisplayMetrics.heightPixels) {
            return
        }
        // Example: 1080 px wide with targetWidth 375 gives density 2.88 and densityDpi 160 × 2.88
        // = 460 after truncation; scaled density keeps the user's existing font-scale ratio.
        val targetDensity: Double = (systemDisplayMetrics.widthPixels / targetWidth)

        val targetScaleDensity: Double =
            (targetDensity * (systemDisplayMetrics.scaledDensity / systemDisplayMetrics.density))
        val targetDensityDpi: Int = (160 * targetDensity).toInt()
        systemDisplayMetrics.density = targetDensity.toFloat()
        systemDisplayMetrics.scaledDensity = targetScaleDensity.toFloat()
        systemDisplayMetrics.densityDpi = targetDensityDpi
        val activityDisplayMetrics = context.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity.toFloat()
        activityDisplayMetrics.scaledDensity = targetScaleDensity.toFloat()
        activityDisplayMetrics.densityDpi = targetDensityDpi
    }

}
