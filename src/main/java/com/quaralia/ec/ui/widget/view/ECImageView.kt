/*
 * An image view that dims to 60% alpha while pressed and ignores further clicks for 500 ms after
 * each click. setOnClickListener installs the view itself as the click listener and stores the
 * caller's listener. onClick turns clickability off, schedules it back on, then passes the click
 * to the stored listener.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

/**
 * ECImageView
 *
 * * 封装的 imageView，方便修改点击效果、防止重复点击
 */
open class ECImageView(context: Context?, attrs: AttributeSet?) :
    AppCompatImageView(context!!, attrs), View.OnClickListener {

    private var listener: OnClickListener? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // During the 500 ms lockout the view is not clickable, so a touch does not dim it.
        if (!isClickable) {
            alpha = 1F
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    alpha = 0.6F
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    alpha = 1F
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The stored listener is what gets called; super receives this view so every click goes
        // through onClick. Passing null still leaves a lockout with nothing forwarded.
        super.setOnClickListener(this)
        listener = l
    }

    override fun onClick(v: View) {
        // The lockout starts before the listener runs, so a fast second tap during the callback is
        // not a click.
        isClickable = false
        postDelayed({
                        isClickable = true
                    }, 500)

        listener?.onClick(v)
    }


    /**
     * This and onDraw only pass through to the superclass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
