package com.iflytek.cip.customview;

public class CustomDataStatusView extends android.widget.LinearLayout {
}
