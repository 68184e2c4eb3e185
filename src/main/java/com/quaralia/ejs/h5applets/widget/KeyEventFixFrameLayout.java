/*
 * Sends back-key and settings-key presses to one optional listener instead of the default
 * dispatch, so a host can intercept them.
 */
package com.quaralia.ejs.h5applets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class KeyEventFixFrameLayout extends FrameLayout {

    protected  OnClickListener  onBackPressedListener;

    public KeyEventFixFrameLayout(Context context) {
        super(context);
    }

    public KeyEventFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEventFixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down is handled, so one press fires the listener once and the matching key-up
        // goes to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_SETTINGS:
                case KeyEvent.KEYCODE_BACK:
                    // Without a listener, both keys fall through to the default handling.
                    if (onBackPressedListener != null) {
                        onBackPressedListener.onClick(this);
                        // Returning true consumes the press, so nothing else receives it.
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setOnBackPressedListener(OnClickListener onBackPressedListener) {

        this.onBackPressedListener = onBackPressedListener;
    }
    
}
