/*
 * Gives a TextView press dimming and click debouncing. While a press is down on a clickable view,
 * it is drawn at 0.6 alpha, and it returns to full alpha on release or cancel. setOnClickListener
 * routes every click through this view's onClick, which switches clicking off for 500 ms and then
 * calls the stored listener.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressWarnings("deprecation")
public class NbTextView extends AppCompatTextView implements View.OnClickListener {

    public NbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onClick switches clicking off, a tap within the following 500 ms lands in this
        // branch and is not dimmed.
        if (!isClickable()) {//未设置点击事件则不做透明效果
            setAlpha(1.0f);
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.6f);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private OnClickListener listener;

    @Deprecated
    public void setSaveClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        setClickable(false);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
            }
        }, 500);
        if (listener != null) {
            listener.onClick(view);
        }
    }

}
