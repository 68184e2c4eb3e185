/*
 * Measures a view with UNSPECIFIED width and height specs, so that measuredWidth and
 * measuredHeight reflect the size the view asks for without any parent limit. Each getter measures
 * the view again before reading.
 */
package com.quaralia.app.v820.widget

import android.view.View

class ViewMeasureUtil {

    companion object {

        /**
         * 获取view的高度值
         */
        @JvmStatic
        fun getViewMeasureHeight(view: View): Int {
            calculateViewMeasure(view)
            return view.measuredHeight
        }

        /**
         * 获取view的宽度值
         */
        @JvmStatic
        fun getViewMeasureWidth(view: View): Int {
            calculateViewMeasure(view)
            return view.measuredWidth
        }

        /**
         * 计算view
         */
        @JvmStatic
        private fun calculateViewMeasure(view: View) {
            // An UNSPECIFIED spec ignores its size of 0. The call overwrites the view's stored
            // measured size until the next layout pass.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
