/*
 * Draws the feedback for an edge swipe fed in through updateHover. A touch that starts near the
 * left edge begins a slide. Moves shift a supplied bitmap and reveal a quarter-circle panel at the
 * bottom-right corner, and lifting the finger inside that panel invokes onHoverCallback.
 * updateHover writes the progress and hover fields that onDraw reads; the floatingShowProgress
 * setter triggers the redraw. Entering the panel vibrates once.
 */
package com.quaralia.ec.view.swipe

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.core.util.device.PermissionUtil
import com.quaralia.ec.R
import kotlin.math.pow
import kotlin.math.sqrt

class ECSlideFloatingHoverView constructor(context: Context) : View(context) {

    companion object {
        /**
         * Panel radius as a fraction of width; a width of 1000 gives 450 px.
         */
        const val FLOATING_SHOW_PERCENT = 0.45F
        /**
         * Extra shift toward the corner while not hovering, removed when the finger enters the
         * panel.
         */
        const val HOVER_OFFSET_PERCENT = 0.02F
        /**
         * A slide starts only for raw x up to this fraction of width, so x ≤ 100 when the width is
         * 1000.
         */
        const val GESTURE_START_PERCENT = 0.1F
    }

    val panelPaint = Paint().apply {
        isAntiAlias = true
        color = Color.GRAY
    }

    val textPaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textSize = DensityUtil.sp2px(14F)
    }

    val bitmapPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Computed once on first access, so later size changes are not followed.
     */
    val floatingSize by lazy { measuredWidth * FLOATING_SHOW_PERCENT }

    /**
     * Circle of radius floatingSize centred on the bottom-right corner, of which onDraw paints one
     * quarter.
     */
    private val rectF: RectF by lazy {
        RectF(
            measuredWidth - floatingSize, measuredHeight - floatingSize,
            measuredWidth + floatingSize, measuredHeight + floatingSize
        )
    }

    var onHoverCallback: (() -> Unit)? = null

    var slidingBitmap: Bitmap? = null

    var slideHorizontal: Boolean = true

    var sliding = false

    var slidingShowProgress: Float = 0F

    var enterX: Float = -1F

    var floatingShowProgress: Float = 0F
        set(value) {
            field = when {
                value < 0F -> 0F
                value > 1F -> 1F
                else -> value
            }
            invalidate()
        }

    var isFloatingHovering = false
    var isShowFloating = true

    fun updateSlidingProgress(progress: Float) {
        slidingShowProgress = progress
        invalidate()
    }

    fun updateHover(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isFloatingHovering = false
                if (event.rawX <= measuredWidth * GESTURE_START_PERCENT) {
                    sliding = true
                    enterX = event.rawX
                }
                return sliding
            }
            MotionEvent.ACTION_MOVE -> {
                if (sliding) {
                    // The panel reaches full size after 55% of the width: with width 1000 and
                    // enterX 50, rawX 600 gives 550/550 = 1, while the bitmap offset becomes
                    // 550/1000 = 0.55.
                    floatingShowProgress = (event.rawX - enterX) / (measuredWidth * 0.55F)
                    slidingShowProgress = (event.rawX - enterX) / measuredWidth
                    val lastHovering = isFloatingHovering
                    // Hovering requires the panel to be shown and the raw touch to lie within
                    // floatingSize of the corner: for 1000×2000, a touch at (800,1900) is about
                    // 224 away, which is within 450.
                    isFloatingHovering = when {
                        isShowFloating && sqrt(
                            (measuredWidth - event.rawX).toDouble()
                                .pow(2) + (measuredHeight - event.rawY).toDouble().pow(2)
                        ) <= floatingSize -> {
                            true
                        }
                        else -> false
                    }
                    // Vibrates only on the transition into the panel, not on every move inside it.
                    if (isFloatingHovering && !lastHovering) {
                        vibrate()
                    }
                    return true
                }
            }
            // The callback fires only if the last move ended inside the panel; cancel resets the
            // same state without firing.
            MotionEvent.ACTION_UP -> {
                if (sliding) {
                    floatingShowProgress = 0F
                    slidingShowProgress = 0F
                    sliding = false
                    if (isFloatingHovering) {
                        onHoverCallback?.invoke()
                    }
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                if (sliding) {
                    floatingShowProgress = 0F
                    slidingShowProgress = 0F
                    sliding = false
                    isFloatingHovering = false
                    return true
                }
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        slidingBitmap?.let {
            // A nonzero leftover progress keeps the bitmap drawn after sliding ends, shifted right
            // or down by progress times the matching size.
            if (slidingShowProgress != 0F || sliding) {
                canvas?.save()
                if (slideHorizontal) {
                    canvas?.translate(measuredWidth * slidingShowProgress, 0F)
                } else {
                    canvas?.translate(0F, measuredHeight * slidingShowProgress)
                }
                canvas?.drawBitmap(it, 0F, 0F, bitmapPaint)
                canvas?.restore()
            }
        }
        if (isShowFloating) {
            // For width 1000 and progress 0.5, translateX is 1000 × (1 − 0.5 + 0.02) = 520, or 500
            // while hovering; at progress 0 the panel lies wholly past the corner.
            val translateX = measuredWidth * (1 - floatingShowProgress +
                    if (isFloatingHovering) 0F else HOVER_OFFSET_PERCENT)

            canvas?.translate(translateX, translateX)
            // Start angle −90 with sweep −90 paints the quarter running from the top of the circle
            // to its left, the only part that can fall inside the view.
            canvas?.drawArc(rectF, -90F, -90F, true, panelPaint)
            canvas?.drawText(
                context.getString(R.string.ec_floating), measuredWidth - (floatingSize / 2),
                measuredHeight - (floatingSize / 3),
                textPaint
            )
        }
    }


    private fun vibrate() {
        // Vibrates only with VIBRATE granted: a 20 ms one-shot effect on API 26 and above, or the
        // duration-only call below that.
        if (PermissionUtil.checkPermissionGranted(context, android.Manifest.permission.VIBRATE)) {
            val vibrator = EpointUtil.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(
                    VibrationEffect.createOneShot(
                        20L,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                vibrator?.vibrate(20L)
            }
        }
    }
}
