/*
 * Draws a full-size crosshair at a tracked point and labels the point's pixel distance to each
 * view edge. Measuring resets the point to the view's center, and touch down and move events move
 * it under the finger. Every touch event triggers a redraw from the current point.
 */
package com.quaralia.ec.ui.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.quaralia.core.util.device.DensityUtil

/**
 * 调试用View，需手动添加至Window中进行添加，并使用Dialog类可以自动适配大小
 */
class ECDebugRulerView(context: Context) : View(context) {

    /**
     * Text size in pixels; it also sets how far the labels stay from the view edges.
     */
    val mTextSize = DensityUtil.dp2px(14f).toFloat()

    private var xTextPaint = Paint().apply {
        color = Color.YELLOW
        textSize = mTextSize
        textAlign = Paint.Align.CENTER
    }

    private var yTextPaint = Paint().apply {
        color = Color.RED
        textSize = mTextSize
        textAlign = Paint.Align.LEFT
    }

    //当前记录点的坐标位置
    var currentPointX: Float = 0f
    var currentPointY: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //默认以View中央为基础点
        currentPointX = measuredWidth / 2f
        // This runs on every measure pass, so a re-layout discards any point that was set by
        // touch.
        currentPointY = measuredHeight / 2f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawLine(0f, currentPointY, width.toFloat(), currentPointY, xTextPaint)
        canvas?.drawLine(currentPointX, 0f, currentPointX, height.toFloat(), yTextPaint)
        // The left label sits midway between the left edge and the point, but never nearer the
        // edge than three text sizes; with the point at x 540 its x is 270.
        canvas?.drawText(
            "L:${String.format("%.1f", currentPointX)}px",
            (currentPointX / 2).coerceAtLeast(mTextSize * 3),
            currentPointY.coerceAtLeast(mTextSize),
            xTextPaint
        )
        // Here width / 2 is integer division; with width 1080 and the point at 540, the label
        // lands at 810, capped at width minus three text sizes.
        canvas?.drawText(
            "R:${String.format("%.1f", (width - currentPointX))}px",
            ((width / 2) + currentPointX / 2).coerceAtMost(width - mTextSize * 3),
            currentPointY.coerceAtLeast(mTextSize),
            xTextPaint
        )
        canvas?.drawText(
            "T:${String.format("%.1f", currentPointY)}px",
            currentPointX.coerceAtMost(width - mTextSize * 5),
            (currentPointY / 2) + mTextSize,
            yTextPaint
        )
        canvas?.drawText(
            "B:${String.format("%.1f", (height - currentPointY))}px",
            currentPointX.coerceAtMost(width - mTextSize * 5),
            (height / 2f) + (currentPointY / 2),
            yTextPaint
        )
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
            currentPointX = event.x
            currentPointY = event.y
        }
        invalidate()
        // Returning true claims the gesture, so the following move events keep arriving here.
        return true
    }


}
