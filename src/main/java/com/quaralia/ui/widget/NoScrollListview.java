/*
 * A ListView that measures itself tall enough for all of its rows, so it has nothing to scroll and
 * can sit inside another scrolling container.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Description : 该自定义的NoScrollListview让它不能滑动
 */

public class NoScrollListview extends ListView {
    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The height spec is replaced with AT_MOST and a bound of Integer.MAX_VALUE >> 2. The shift
     * keeps the size within the bits a MeasureSpec reserves for size, because the top two bits
     * hold the mode. With an AT_MOST height, ListView measures its rows to find its own height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置heightMeasureSpec，通过makeMeasureSpec将父容器的限制设置为特定大小
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
