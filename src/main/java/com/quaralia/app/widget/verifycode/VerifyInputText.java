/*
 * Edit text for code entry that keeps the cursor at the end of its text and swallows a touch-down
 * arriving within 500 ms of the previous one, recording each press time in lastTime, which
 * getLastTime exposes.
 */
package com.quaralia.app.widget.verifycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyInputText extends AppCompatEditText {
    private long lastTime = 0;

    public long getLastTime() {
        return lastTime;
    }

    public VerifyInputText(Context context) {
        super(context);
    }

    public VerifyInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 光标始终置于文本末尾
     *
     * @param selStart
     * @param selEnd
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret move or range selection is collapsed back to the end, so text can only change
        // at its end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long clickTime = System.currentTimeMillis();
            // 500ms 内的重复按下直接消费，不交给父类处理
            if ((clickTime - lastTime) < 500) {
                // The time is updated even for swallowed presses; taps 300 ms apart are therefore
                // all swallowed after the first.
                lastTime = clickTime;
                return true;
            }
            lastTime = clickTime;
        }
        return super.onTouchEvent(event);
    }
}
