/*
 * Text view that shows an icon on one of its four sides and guards its click listener against
 * repeated taps. setDrawable sizes the drawable and places it through setCompoundDrawables.
 * setOnClickListener keeps the caller's listener and registers this view instead, so every click
 * goes through onClick, which turns clicking off for 500 ms before forwarding. With click
 * animation on, the view dims while pressed.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 设置图标的TextView
 */
public class DrawableText extends AppCompatTextView implements View.OnClickListener {
    /**
     * 图标显示在上方
     */
    public static final int DIRECTION_TOP = 1;
    /**
     * 图标显示在左侧
     */
    public static final int DIRECTION_LEFT = 2;
    /**
     * 图标显示在右侧
     */
    public static final int DIRECTION_RIGHT = 3;
    /**
     * 图标显示在底部
     */
    public static final int DIRECTION_BOTTOM = 4;

    private boolean clickAnimation = false;
    private OnClickListener listener;

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(int icon, int icon_dir) {
        // -1 for both sizes lets the drawable keep its own minimum size.
        setDrawable(icon, icon_dir, -1, -1);
    }

    public void setDrawable(int icon, int icon_dir, int width, int height) {
        // Ids of zero or below are ignored, so the current icon stays unchanged.
        if (icon > 0) {
            setDrawable(ContextCompat.getDrawable(getContext(), icon), icon_dir, width, height);
        }
    }

    public void setDrawable(Drawable d, int icon_dir, int width, int height) {
        // With -1 for either size the drawable keeps its own size.
        if (width != -1 && height != -1) {
            // Bounds have to be set by hand because setCompoundDrawables draws with the drawable's
            // own bounds.
            d.setBounds(0, 0, width, height);
        } else {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        // Only one side gets the icon and the others are set to null; any other direction value
        // leaves the current icons as they are.
        if (icon_dir == DIRECTION_TOP) {
            setCompoundDrawables(null, d, null, null);
        } else if (icon_dir == DIRECTION_RIGHT) {
            setCompoundDrawables(null, null, d, null);
        } else if (icon_dir == DIRECTION_LEFT) {
            setCompoundDrawables(d, null, null, null);
        } else if (icon_dir == DIRECTION_BOTTOM) {
            setCompoundDrawables(null, null, null, d);
        }
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
        // Clickable is forced on because the dimming below only runs on a clickable view.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickAnimation && isClickable()) {
            int action = event.getActionMasked();
            // Only the down action dims to 0.6; any other action, including a move, restores full
            // opacity.
            setAlpha(action == MotionEvent.ACTION_DOWN ? 0.6f : 1.0f);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // This view is registered as the real listener, and the caller's listener is stored to be
        // called from onClick.
        super.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A second tap within 500 ms is ignored.
        setClickable(false);
        // While clickable is off, the dimming in onTouchEvent is skipped as well.
        postDelayed(() -> setClickable(true), 500);
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
