/*
 * Draws a logo string over and over as a rotated, tiled watermark across the drawable's bounds.
 * The color and text size come from the application's resources. Nothing is drawn when the text is
 * null or empty, or when the bounds have zero width or height.
 */
package com.quaralia.ec.ui.widget.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R

import kotlin.math.sqrt

class WaterMark(var logo: String?): Drawable() {
    private val paint = Paint()
    private val widthCount = 4
    override fun draw(canvas: Canvas) {
        if (logo.isNullOrEmpty()) return
        val width = bounds.right
        val height = bounds.bottom
        if (width == 0 || height == 0) return
        canvas.drawColor(Color.TRANSPARENT)
        paint.color = ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_water_text)
        paint.isAntiAlias = true
        paint.textSize = EpointUtil.getApplication().resources.getDimensionPixelSize(R.dimen.ec_dp_14).toFloat()
        canvas.save()
        canvas.rotate(-20f)
        var dWidth = paint.measureText(logo!!)
        // This is the height of the tiled area, about 2/sqrt(3) times the bounds height; for a
        // height of 600 it is ceil(692.8) = 693.
        val dHeight = Math.ceil(height / sqrt(3.0) * 2).toInt()
        var hCount = (dHeight / dWidth).toInt()
        var stepFactor = 2f
        val w = width.toFloat()
        // If four copies of the text fit across, each column widens to a quarter of the width and
        // the row count stays height/text width. Otherwise columns step by 1.3 text widths and the
        // rows use the quarter width. Example: width 1080 and text width 200 give 800 <= 1080, so
        // dWidth becomes 270 and hCount stays 693/200 = 3.
        if (widthCount * dWidth <= w) {
            dWidth = (width / widthCount).toFloat()
        } else if (widthCount * dWidth >= w) {
            stepFactor = 1.3f
            hCount = dHeight / (width / widthCount)
        }
        // A zero row count is treated as one, so one row is drawn at the full height; 693 and 3
        // give a spacing of 231.
        val hStep = dHeight / if (hCount == 0) 1 else hCount
        var i = 0
        val maxHeight = dHeight.toDouble()
        var vStep = hStep
        // Rows run from the first step down to the full height inclusive, for example y = 231, 462
        // and 693.
        while (vStep <= maxHeight) {
            var x = -width.toFloat()
            // Every other row starts shifted by one text width
            var deltaWidth = i++ % 2 * dWidth
            while (true) {
                // A row starts at -width, or at -width plus one text width on odd rows. Later
                // columns move right by dWidth times stepFactor until x reaches the width.
                x += deltaWidth
                if (!(x < w)) break
                canvas.drawText(logo!!, x, vStep.toFloat(), paint)
                deltaWidth = dWidth * stepFactor
            }
            vStep += hStep
        }
        canvas.restore()
    }

    /**
     * Alpha and color filter requests are ignored; the paint color is always read from the
     * resource.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
