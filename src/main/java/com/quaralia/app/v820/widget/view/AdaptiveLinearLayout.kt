/*
 * A LinearLayout whose measured size is held between optional pixel minimums and maximums for
 * width and height, which come from layout attributes or are set at runtime. onMeasure first
 * narrows the incoming specs to the maximums and measures once. It then compares the measured size
 * with the minimums and measures a second time, with exact specs, only if a minimum was not
 * reached.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.quaralia.app.R

class AdaptiveLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bounds are in pixels, and a value of 0 or less turns a bound off: the max helper only acts
     * on positive caps, and no measured size is below 0.
     */
    var minWidth: Int = 0
        set(value) {
            field = value
            requestLayoutAndInvalidate()
        }
    var maxWidth: Int = 0
        set(value) {
            field = value
            requestLayoutAndInvalidate()
        }
    var minHeight: Int = 0
        set(value) {
            field = value
            requestLayoutAndInvalidate()
        }
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayoutAndInvalidate()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.AdaptiveLinearLayout).run {
            minWidth = getDimension(R.styleable.AdaptiveLinearLayout_min_width, 0f).toInt()
            maxWidth = getDimension(R.styleable.AdaptiveLinearLayout_max_width, 0f).toInt()
            minHeight = getDimension(R.styleable.AdaptiveLinearLayout_min_height, 0f).toInt()
            maxHeight = getDimension(R.styleable.AdaptiveLinearLayout_max_height, 0f).toInt()
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newWidthMeasureSpec = getMaxMeasureSpec(widthMeasureSpec, maxWidth)
        val newHeightMeasureSpec = getMaxMeasureSpec(heightMeasureSpec, maxHeight)

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)

        // Measure again with an exact spec when the result is below the minimum size
        val minWidthMeasureSpec = getMinWidthMeasureSpec(newWidthMeasureSpec)
        val minHeightMeasureSpec = getMinHeightMeasureSpec(newHeightMeasureSpec)

        // Minimums are applied after the cap, so the minimum wins. With maxWidth 500 and minWidth
        // 600, content narrower than 600 ends up measured as EXACTLY 600.
        if (newWidthMeasureSpec != minWidthMeasureSpec || newHeightMeasureSpec != minHeightMeasureSpec) {
            super.onMeasure(minWidthMeasureSpec, minHeightMeasureSpec)
        }
    }

    /**
     * An AT_MOST mode is kept, and any other mode becomes EXACTLY at the cap. So AT_MOST 800 with
     * a cap of 500 gives AT_MOST 500, while an EXACTLY or UNSPECIFIED spec larger than the cap is
     * forced to exactly 500.
     */
    private fun getMaxMeasureSpec(measureSpec: Int, maxSize: Int): Int {
        if (maxSize > 0) {
            val size = View.MeasureSpec.getSize(measureSpec)
            if (size > maxSize) {
                return if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.AT_MOST) {
                    View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.AT_MOST)
                } else {
                    View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY)
                }
            }
        }

        return measureSpec
    }

    private fun getMinWidthMeasureSpec(measureSpec: Int): Int {
        // An EXACTLY spec is left alone because the parent has fixed the size. For example,
        // content measured at 120 under AT_MOST 500 with minWidth 200 returns EXACTLY 200.
        if (View.MeasureSpec.getMode(measureSpec) != View.MeasureSpec.EXACTLY && measuredWidth < minWidth) {
            return View.MeasureSpec.makeMeasureSpec(minWidth, View.MeasureSpec.EXACTLY)
        }

        return measureSpec
    }

    private fun getMinHeightMeasureSpec(measureSpec: Int): Int {
        if (View.MeasureSpec.getMode(measureSpec) != View.MeasureSpec.EXACTLY && measuredHeight < minHeight) {
            return View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.EXACTLY)
        }

        return measureSpec
    }

    private fun requestLayoutAndInvalidate() {
        requestLayout()
        invalidate()
    }

}
