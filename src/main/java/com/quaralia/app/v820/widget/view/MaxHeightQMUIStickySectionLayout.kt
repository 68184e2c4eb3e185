/*
 * A sticky-section layout that caps its measured height at maxHeight pixels when that value is
 * positive. A spec taller than the cap keeps AT_MOST if it had that mode; any other mode becomes
 * EXACTLY at the cap. For example, AT_MOST 900 with maxHeight 400 gives AT_MOST 400.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.util.AttributeSet

import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout

class MaxHeightQMUIStickySectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIStickySectionLayout(context, attrs, defStyleAttr) {

    var maxHeight: Int = -1
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var newHeightMeasureSpec = heightSpec
        if (maxHeight > 0) {
            val size = MeasureSpec.getSize(heightSpec)
            if (size > maxHeight) {
                newHeightMeasureSpec = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                } else {
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                }
            }
        }

        super.onMeasure(widthSpec, newHeightMeasureSpec)
    }

}
