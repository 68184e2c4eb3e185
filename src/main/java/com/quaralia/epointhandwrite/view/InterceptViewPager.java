/*
 * A ViewPager that takes no part in touch handling: it never intercepts, so its pages receive
 * every gesture, and it consumes none itself, so pages change only through code.
 */
package com.quaralia.epointhandwrite.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不响应滑动的ViewPager，滑动留给签名板书写，翻页只通过按钮
 */
public class InterceptViewPager extends ViewPager {

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
