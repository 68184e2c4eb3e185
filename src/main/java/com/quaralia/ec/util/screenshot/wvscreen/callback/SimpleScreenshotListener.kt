/*
 * Screenshot listener with empty start and fail hooks; subclasses implement onSuccess.
 */
package com.quaralia.ec.util.screenshot.wvscreen.callback

abstract class SimpleScreenshotListener : ScreenshotListener {
    override fun onPreStart() {}
    override fun onFail(code: Int, errorInfo: String?) {}
}
