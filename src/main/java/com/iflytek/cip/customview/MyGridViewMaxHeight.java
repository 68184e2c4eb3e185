package com.iflytek.cip.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid no taller than half the screen; it scrolls beyond that. */
public class MyGridViewMaxHeight extends GridView {
    public MyGridViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST));
    }
}
