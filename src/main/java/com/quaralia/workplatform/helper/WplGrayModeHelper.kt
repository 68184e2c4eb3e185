/*
 * Applies a grayscale look to activities or single views by giving them a hardware layer whose
 * paint carries a zero-saturation color matrix, driven by the stored config value under
 * WPL_KEY_GRAYMODE. The initGrayMode overloads only read that value, while changeGrayMode writes a
 * new one and repaints every activity in the app manager's stack.
 */
package com.quaralia.workplatform.helper

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.text.TextUtils
import android.view.View

import com.quaralia.core.util.EpointAppManager
import com.quaralia.core.util.LocalKVUtil

/**
 * desc   :变灰模式
 */
object WplGrayModeHelper {
    // WPL_KEY_GRAYMODE 0正常 1灰色
    const val WPL_KEY_GRAYMODE = "wpl_key_graymode"

    /**
     * When the stored value is anything but "1" nothing happens, so an existing gray layer is not
     * removed here.
     */
    fun initGrayMode(activity: Activity) {
        if (TextUtils.equals(LocalKVUtil.getConfigValue(WPL_KEY_GRAYMODE), "1")) {
            val grayPaint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            grayPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            activity.window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
        }
    }

    fun initGrayMode(view: View) {
        if (TextUtils.equals(LocalKVUtil.getConfigValue(WPL_KEY_GRAYMODE), "1")) {
            val grayPaint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            grayPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            view.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
        }
    }

    /**
     * 正常模式和黑白模式切换，遍历当前已打开所有的activity，并执行切换操作
     *
     * @param isGrayMode
     */
    fun changeGrayMode(isGrayMode: String) {
        // Skips both the write and the repaint when the stored value already equals the requested
        // one.
        if (LocalKVUtil.getConfigValue(WPL_KEY_GRAYMODE) != isGrayMode) {
            LocalKVUtil.setConfigValue(WPL_KEY_GRAYMODE, isGrayMode)

            val grayPaint = Paint()
            val colorMatrix = ColorMatrix()
            // Any value other than "1" uses saturation 1, which keeps colors as they are but still
            // leaves the hardware layer in place.
            colorMatrix.setSaturation(if (isGrayMode == "1") 0f else 1f)
            grayPaint.colorFilter = ColorMatrixColorFilter(colorMatrix)

            for (activity in EpointAppManager.getInstance().stackActivityList) {
                // 切换动作在所属的activity的UI线程中执行
                activity.runOnUiThread {
                    // invalidate makes the decor view redraw so the new filter shows at once.
                    activity.window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint)
                    activity.window.decorView.invalidate()
                }
            }
        }
    }
}
