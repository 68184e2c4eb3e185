package com.iflytek.cip.customview.floatWindow;

public class DesktopLayout extends android.widget.LinearLayout {
}
