/*
 * A rounded image view, from the RoundedImageView library, with press dimming and click
 * debouncing. While a press is down on a clickable view, it is drawn at 0.6 alpha. Every click
 * goes through its own onClick, which switches clicking off for 500 ms before calling the listener
 * the caller supplied. setRound maps onto the library's oval mode, and onLayout and onDraw only
 * defer to the parent.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("deprecation")
public class NbImageView extends RoundedImageView implements View.OnClickListener {


    public NbImageView(Context context, AttributeSet attrs) {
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
        // The view registers itself with the platform, so the caller's listener is reached only
        // through onClick. Because a non-null listener is passed up, View.setOnClickListener makes
        // the view clickable even when the caller passes null.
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Makes the image oval when the argument is true; otherwise it is not oval.
     */
    public void setRound(boolean round) {
        setOval(round);
    }
}
