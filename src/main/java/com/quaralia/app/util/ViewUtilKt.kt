/*
 * Deprecated helpers that set one margin or the size of a view. The dp variants convert to pixels
 * first, and null views are ignored.
 */
package com.quaralia.app.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.quaralia.core.util.device.DensityUtil

@Deprecated("弃用")
fun View?.setViewDpMargin(dp:Int,gravity: Int){
    this?.setViewMargin(DensityUtil.dip2px(this.context,dp),gravity)
}

@Deprecated("弃用")
fun View?.setViewMargin(px:Int,gravity: Int){
    this?: return
    var lp = layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    // Missing layout params default to wrap_content, and non-margin params are copied into new
    // MarginLayoutParams so a margin can be set.
    val marginLayoutParams = if (lp is ViewGroup.MarginLayoutParams) lp else ViewGroup.MarginLayoutParams(lp)
    // Only the listed single gravities match; a combined value such as Gravity.TOP or
    // Gravity.START matches none, and the params are reassigned unchanged.
    when(gravity){
        Gravity.START,Gravity.LEFT->{
            marginLayoutParams.leftMargin = px
            marginLayoutParams.marginStart = px
        }
        Gravity.END,Gravity.RIGHT->{
            marginLayoutParams.rightMargin = px
            marginLayoutParams.marginEnd = px
        }
        Gravity.TOP -> marginLayoutParams.topMargin = px
        Gravity.BOTTOM -> marginLayoutParams.bottomMargin = px
    }
    layoutParams = marginLayoutParams
}

@Deprecated("弃用")
fun View?.setViewDpSize(width:Int?, height:Int?){
    setViewSize(width?.let{ DensityUtil.dp2px(it)},height?.let{ DensityUtil.dp2px(it)})
}

@Deprecated("弃用")
fun View?.setViewSize(width:Int?, height:Int?){
    this?: return
    var layoutParams = layoutParams?:ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    // A null width or height leaves that dimension as it was.
    width?.let { layoutParams.width = it }
    height?.let { layoutParams.height = it }
    setLayoutParams(layoutParams)
}
