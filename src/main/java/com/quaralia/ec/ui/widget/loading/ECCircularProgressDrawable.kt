package com.quaralia.ec.ui.widget.loading

import android.content.Context
import android.graphics.Color

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/** The turning ring of the waiting dialog. */
class ECCircularProgressDrawable private constructor(context: Context) : CircularProgressDrawable(context) {

    /** [color] 0 takes white. */
    class Builder(private val context: Context, private val color: Int) {
        fun build(): ECCircularProgressDrawable = ECCircularProgressDrawable(context).apply {
            setStyle(DEFAULT)
            setColorSchemeColors(if (color == 0) Color.WHITE else color)
        }
    }
}
