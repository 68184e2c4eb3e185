/*
 * Captures a WebView into a Bitmap, either the visible part or the whole page. Through
 * ScreenshotUtils it saves the result to filePath when one is set, and it reports to the listener.
 * The Builder collects the target, listener, type and path. start runs the capture at once on the
 * calling thread, and destroy clears the target and listener and makes a start still under way
 * skip both saving and onSuccess.
 */
package com.quaralia.ec.util.screenshot.wvscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView

import com.quaralia.ec.util.screenshot.wvscreen.callback.ScreenshotListener

/**
 * Captures a WebView: the part on screen, or (long screenshot) the whole page, drawn screen by
 * screen while scrolling, and written as JPEG to the file path when one is given.
 */
class Screenshot private constructor(private val builder: Builder) {

    private var destroyed = false

    fun start() {
        val target = builder.target
        val listener = builder.listener
        listener?.onPreStart()
        // A missing or unmeasured view fails here before any zero-sized bitmap is made.
        if (target == null || target.width <= 0 || target.height <= 0) {
            listener?.onFail(ERROR_NO_TARGET, "no view to capture")
            return
        }
        try {
            val bitmap = if (builder.isLong) captureWholePage(target) else ScreenshotUtils.getScreenshot(target)
            // A destroy during the capture drops the result without a callback.
            if (destroyed) return
            if (!builder.filePath.isNullOrEmpty()) ScreenshotUtils.saveBitmap(bitmap, builder.filePath)
            listener?.onSuccess(bitmap, builder.isLong)
        } catch (e: Exception) {
            listener?.onFail(ERROR_CAPTURE, e.message)
        }
    }

    private fun captureWholePage(webView: WebView): Bitmap {
        // contentHeight times scale gives screen pixels, never less than one screen. Example: 1000
        // × 2.0 with an 800 px view gives 2000, so pieces are taken at 0, 800 and 1600.
        val pageHeight = (webView.contentHeight * webView.scale).toInt().coerceAtLeast(webView.height)
        val oldScrollY = webView.scrollY
        val pieces = mutableListOf<Bitmap>()
        var top = 0
        while (top < pageHeight) {
            webView.scrollTo(0, top)
            val screen = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(screen)
            // The WebView draws at its scrolled coordinates, so the canvas moves up by scrollY to
            // put the current screen into the bitmap.
            canvas.translate(0f, -webView.scrollY.toFloat())
            webView.draw(canvas)
            pieces.add(screen)
            top += webView.height
        }
        // Puts the page back where the user had it.
        webView.scrollTo(0, oldScrollY)
        // Example: 2000 - 2 × 800 = 400 px of the last piece belong to the page.
        val lastHeight = pageHeight - (pieces.size - 1) * webView.height
        return ScreenshotUtils.mergeBitmap(pieces, webView.height, lastHeight)
    }

    fun destroy() {
        destroyed = true
        builder.target = null
        builder.listener = null
    }

    class Builder(val context: Context) {
        internal var target: WebView? = null
        internal var listener: ScreenshotListener? = null
        internal var isLong = false
        internal var filePath: String? = null

        fun setTarget(webView: WebView?) = apply { target = webView }

        fun setScreenshotListener(listener: ScreenshotListener?) = apply { this.listener = listener }

        /** true: the whole page (long screenshot); false: what is on screen. */
        fun setScreenshotType(isLong: Boolean) = apply { this.isLong = isLong }

        fun setFilePath(path: String?) = apply { filePath = path }

        fun build() = Screenshot(this)
    }

    companion object {
        const val ERROR_NO_TARGET = -1
        const val ERROR_CAPTURE = -2
    }
}
