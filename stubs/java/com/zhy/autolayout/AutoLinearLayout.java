package com.zhy.autolayout;

// Stand-in for the com.zhy.autolayout SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class AutoLinearLayout extends android.widget.LinearLayout {
}
