/*
 * Callbacks for a screenshot run: before start, bitmap result, or failure.
 */
package com.quaralia.ec.util.screenshot.wvscreen.callback

import android.graphics.Bitmap

interface ScreenshotListener {
    fun onPreStart()
    fun onSuccess(bitmap: Bitmap?, isLongScreenshot: Boolean)
    fun onFail(code: Int, errorInfo: String?)
}
