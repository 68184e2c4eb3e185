/*
 * A text view that dims to 60% alpha while pressed and ignores further clicks for 500 ms after
 * each click. It wraps the caller's click listener: onClick turns clickability off, schedules it
 * back on, then calls the stored listener.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

/**
 * ECTextView
 *
 * * 封装的 textView，方便修改点击效果、防止重复点击、ui相关修改
 */
open class ECTextView(context: Context?, attrs: AttributeSet?) :
    AppCompatTextView(context!!, attrs), View.OnClickListener {

    private var listener: OnClickListener? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // During the lockout the view is not clickable, so touches leave alpha at 1.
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
        // Super gets this view, so every click passes through the throttling onClick. The caller's
        // listener is kept separately and may be null.
        super.setOnClickListener(this)
        listener = l
    }

    override fun onClick(v: View) {
        // Clickability is turned off before the listener runs, so repeat taps within 500 ms are
        // not clicks.
        isClickable = false
        postDelayed({
                        isClickable = true
                    }, 500)

        listener?.onClick(v)
    }
}
