package com.iflytek.cip.customview.floatWindow;

import android.content.Context;
import android.widget.LinearLayout;

/** The layout of the desktop floating ball. */
public class DesktopLayout extends LinearLayout {
    public DesktopLayout(Context context) {
        super(context);
    }
}
