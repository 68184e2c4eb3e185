package com.zhy.autolayout;

// Stand-in for AutoLayout (not served): a plain LinearLayout (no screen-size scaling).

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
