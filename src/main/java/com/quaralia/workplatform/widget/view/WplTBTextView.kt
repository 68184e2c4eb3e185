/*
 * A text view whose opacity and touch handling both follow its clickable flag: it dims to 40% and
 * declines touches when not clickable.
 */
package com.quaralia.workplatform.widget.view

import android.content.Context
import android.view.MotionEvent
import com.quaralia.ec.ui.widget.view.ECTextView

class WplTBTextView(context: Context) : ECTextView(context, null){


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false before the parent handler runs reports the touch as unhandled.
        if (!isClickable) {
            return false
        }
        return super.onTouchEvent(event)
    }

    override fun setClickable(clickable: Boolean) {
        if(clickable){
            alpha = 1f
        }else{
            alpha = 0.4f
        }
        super.setClickable(clickable)
    }
}
