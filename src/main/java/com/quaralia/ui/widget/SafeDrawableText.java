/*
 * A TextView that can carry one compound icon on a chosen side, optionally dims while pressed, and
 * debounces clicks. It can also show a masked phone number, e-mail or office number and reveal the
 * real value while touched. The convenience constructors build a zero-width, weight-1 LinearLayout
 * cell and add the icon through setDrawable. When setRealText holds a value whose masked form
 * differs from it, dispatchTouchEvent owns all touches: it shows the real text on press and the
 * masked text on release or cancel. setRealText does not change what is displayed.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quaralia.core.util.common.RegularUtil;

/**
 * 设置图标的TextView
 */

public class SafeDrawableText extends AppCompatTextView implements View.OnClickListener {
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
    /**
     * Params given to the params constructor, returned by getMyLayoutParams. The constructors that
     * do not take or build params leave this null.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * While false, the default, onTouchEvent skips the dim effect entirely.
     */
    private boolean clickAnimation = false;

    public SafeDrawableText(Context context) {
        super(context);
    }

    public SafeDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeDrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param context
     * @param lp
     * @param text       显示的内容
     * @param icon
     */
    public SafeDrawableText(Context context, LinearLayout.LayoutParams lp, String text, int icon, int icon_dir, int width, int height) {
        super(context);
        this.lp = lp;
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setText(text);
        setDrawable(icon, icon_dir, width, height);
    }

    public SafeDrawableText(Context context, String text) {
        // An icon of -1 fails the icon > 0 test in setDrawable, so no icon is set and the zero
        // direction and sizes are ignored.
        this(context, text, -1, 0, 0, 0);
    }

    /**
     * @param context
     * @param text    显示的内容
     * @param icon    icon图标,-1则不放图标,
     */
    public SafeDrawableText(Context context, String text, int icon, int icon_dir, int width, int height) {
        // A width of 0 with weight 1 lets several of these cells share a horizontal LinearLayout
        // row equally.
        this(context, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1), text, icon, icon_dir, width, height);
    }

    public void setDrawable(int icon, int icon_dir) {
        // Resource ids are positive, so 0 or -1 skips the call and leaves the current compound
        // drawables unchanged.
        if (icon > 0) {
            Drawable d = ContextCompat.getDrawable(getContext(), icon);
            // Passing -1 for both sizes selects the drawable's minimum width and height.
            setDrawable(d, icon_dir, -1, -1);
        }
    }

    public void setDrawable(int icon, int icon_dir, int width, int height) {
        if (icon > 0) {
            Drawable d = ContextCompat.getDrawable(getContext(), icon);
            setDrawable(d, icon_dir, width, height);
        }
    }

    public void setDrawable(Drawable d, int icon_dir, int width, int height) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so bounds come
        // first. Both sizes must differ from -1 to be used: width 24 with height -1 falls back to
        // the minimum size for both.
        if (width != -1 && height != -1) {
            d.setBounds(0, 0, width, height);
        } else {
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }

        // Each branch replaces all four compound drawables, so an icon on another side is removed.
        // An unknown direction leaves the drawables as they were.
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

    public LinearLayout.LayoutParams getMyLayoutParams() {
        return lp;
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
        // Also makes the view clickable, so the dimming shows even when no listener is set.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAnimation)
            return super.onTouchEvent(event);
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

    /**
     * Press timestamps for the masking path in dispatchTouchEvent. realText starts empty, which
     * keeps the default touch handling until setRealText supplies a maskable value.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String realText = "";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no real text, or when masking leaves the text unchanged, touches get the default
        // handling, so onTouchEvent and the click handling above run. Otherwise
        // super.dispatchTouchEvent is not called.
        String entryptInfo = getEntryptInfo(realText);
        if (TextUtils.isEmpty(realText) || TextUtils.equals(realText, entryptInfo)) return super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                setText(realText);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                setText(entryptInfo);
                // A hold longer than 500 ms, for example from 1000 to 1800, resets both times and
                // clears the pressed state. Both branches consume the event.
                if ((endTime - startTime) > 500) {
                    startTime = 0;
                    endTime = 0;
                    setPressed(false);
                    return true;
                }else {
                    return true;
                }
        }
        // Moves are consumed without changing the text.
        return true;
    }

    /**
     * 设置真实值
     *
     * @param realText
     */
    public void setRealText(String realText) {
        this.realText = realText;
    }

    /**
     * Checks mobile number, then e-mail, then office number, and the first match decides the
     * masking. Any other value is returned unchanged, which dispatchTouchEvent treats as nothing
     * to mask.
     */
    public String getEntryptInfo(String realText) {
        String currentText;
        if (RegularUtil.isMobileNum(realText)) {
            //手机号
            currentText = RegularUtil.mobileEncrypt(realText);
        } else if (RegularUtil.isEmail(realText)) {
            //邮箱
            currentText = RegularUtil.emailEncrypt(realText);
        } else if (RegularUtil.isTelephoneOffice(realText)) {
            //座机
            currentText = RegularUtil.TelephoneOfficeEncrypt(realText);
        } else {
            currentText = realText;
        }
        return currentText;
    }
}
