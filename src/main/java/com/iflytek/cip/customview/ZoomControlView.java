package com.iflytek.cip.customview;

public class ZoomControlView extends android.widget.LinearLayout {
}
