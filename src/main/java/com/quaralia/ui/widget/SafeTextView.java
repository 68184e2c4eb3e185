/*
 * A TextView that displays a masked form of a phone number or e-mail address and shows the real
 * value while touched. dispatchTouchEvent sets the real text on press and the masked text on
 * release or cancel. It returns true for every event without calling the default dispatch, so the
 * view consumes all touches and no click listener or TextView touch handling runs. The getText and
 * setText overrides only call the parent.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.platform.log.EpointLogger;

/**
 *
 * Description: 显示时手机号、邮箱等内容被加密处理，按下时显示真正的内容
 */

public class SafeTextView extends AppCompatTextView {
    //引入几个变量，区间的第一个时间点，区间的第二个时间点，实际的真正的值
    private long startTime = 0;
    /**
     * endTime and startTime bound one press; they are used only to reset the pressed state after
     * holds longer than 500 ms.
     */
    private long endTime = 0;
    /**
     * Set through setRealText and empty by default, so a touch before it is set shows empty text.
     */
    private String realText = "";

    public SafeTextView(Context context) {
        super(context);
    }

    public SafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 重写getText方法**/
    @Override
    public CharSequence getText() {
        return super.getText();
    }

    /**
     * 重写setText方法设置内容
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * 重写dispatchTouchEvent方法，监控手指点击事件
     * 按下时将控件的内容变成真正的内容，抬起时恢复为加密后的内容
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                // Logs the masked value through a supplier lambda on press, and again on release.
                EpointLogger.i(() -> "demo-test:ACTION_DOWN" + getEntryptInfo(realText));
                this.setText(realText);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                EpointLogger.i(() -> "demo-test:ACTION_UP" + getEntryptInfo(realText));
                this.setText(getEntryptInfo(realText));
                // Holds longer than 500 ms reset the times and the pressed state. Shorter holds
                // fall through to the same return true.
                if ((endTime - startTime) > 500) {
                    startTime = 0;
                    endTime = 0;
                    this.setPressed(false);
                    return true;
                }
        }
        return true;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }


    /**
     * Masks only mobile numbers, checked first, and e-mail addresses. Any other value is returned
     * unchanged, so a release restores it as it is.
     */
    public String getEntryptInfo(String realText) {
        String currentText;
        if (RegularUtil.isMobileNum(realText)) {
            //手机号
            currentText = RegularUtil.mobileEncrypt(realText);
        } else if (RegularUtil.isEmail(realText)) {
            //邮箱
            currentText = RegularUtil.emailEncrypt(realText);
        } else {
            currentText = realText;
        }
        return currentText;
    }
}
