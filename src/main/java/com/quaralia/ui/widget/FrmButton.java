/*
 * Adds two touch behaviours to a button. While a press is down on a clickable button, it is drawn
 * at 0.6 alpha, and it returns to full alpha on release or cancel. Clicks are also debounced:
 * setOnClickListener registers the button itself with the platform and keeps the caller's
 * listener, so every click first passes through onClick.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class FrmButton extends AppCompatButton implements View.OnClickListener {

    public FrmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
        // Clicking is switched off before the caller's listener runs. A runnable posted to this
        // view's queue switches it back on 500 ms later.
        setClickable(false);
        this.postDelayed(() -> setClickable(true), 500);
        if (listener != null) {
            listener.onClick(view);
        }
    }


}
