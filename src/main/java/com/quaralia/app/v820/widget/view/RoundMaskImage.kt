/*
 * An oval RoundedImageView that darkens a band along the bottom of the circle and writes a label
 * centred in that band. After the image is drawn, onDraw paints a translucent black circle into an
 * offscreen layer and erases everything above the band with DST_OUT. It then merges the layer back
 * and draws the label in white on top.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.quaralia.app.R
import com.quaralia.core.util.device.DensityUtil
import com.makeramen.roundedimageview.RoundedImageView

open class RoundMaskImage @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttrStyle: Int = 0
) : RoundedImageView(context, attributeSet, defAttrStyle) {

    private val mPaint = Paint()
    private var maskHeight: Int = 0
    private var maskAlpha = 0f
    private var maskFont: String = ""
    private var maskFontColor = 0
    private var maskFontSize = 0f

    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL

        setOval(true)

        context.obtainStyledAttributes(attributeSet, R.styleable.RoundMaskImage).run {
            // The attribute is read as an integer, default 23, and passed through
            // DensityUtil.dip2px to get the band height.
            maskHeight =
                DensityUtil.dip2px(context, getInt(R.styleable.RoundMaskImage_mask_height, 23))
            maskAlpha = getFloat(R.styleable.RoundMaskImage_mask_alpha, 0.6f)
            // Any alpha outside 0 to 1 falls back to 0.6, which gives a paint alpha of 153 (255 ×
            // 0.6).
            maskAlpha = if (maskAlpha > 1 || maskAlpha < 0) {
                0.6f
            } else {
                maskAlpha
            }
            maskFont = getString(R.styleable.RoundMaskImage_mask_font) ?: "设置"
            maskFontColor = getColor(
                R.styleable.RoundMaskImage_mask_height,
                ContextCompat.getColor(context, R.color.white)
            )
            maskFontSize = getDimension(R.styleable.RoundMaskImage_mask_font_size, 10f)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        mPaint.color = ContextCompat.getColor(context, R.color.black)
        // The offscreen layer is needed so that DST_OUT removes only the circle drawn here and
        // leaves the image underneath intact.
        val count =
            canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), mPaint) ?: -1
        mPaint.alpha = (255 * maskAlpha).toInt()
        canvas?.drawCircle(width / 2f, height / 2f, width / 2f, mPaint)

        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        mPaint.alpha = 255
        // With a view height of 120 and a maskHeight of 30, the rectangle clears rows 0 to 90, so
        // only the bottom 30 pixels of the circle stay darkened.
        canvas?.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat() - maskHeight,
            mPaint
        )
        // The xfermode is cleared so the label below draws normally instead of erasing pixels.
        mPaint.xfermode = null

        try {
            canvas?.restoreToCount(count)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mPaint.textSize = maskFontSize
        mPaint.color = ContextCompat.getColor(context, R.color.white)
        val rect = Rect()
        mPaint.getTextBounds(maskFont, 0, maskFont.length, rect)
        val stringWidth = rect.width()
        val stringHeight = rect.height()
        // The label is drawn only if it is narrower than the view. With height 120, maskHeight 30
        // and a text height of 12, the integer baseline is 120 - 3 - 9 = 108.
        if (width > stringWidth) {
            canvas?.drawText(
                maskFont,
                (width - stringWidth) / 2.toFloat(),
                (height - stringHeight / 4 - (maskHeight - stringHeight) / 2).toFloat(),
                mPaint
            )
        }

    }

}
