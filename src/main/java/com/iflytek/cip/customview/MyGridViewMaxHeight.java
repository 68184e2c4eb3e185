package com.iflytek.cip.customview;

public class MyGridViewMaxHeight extends android.widget.GridView {
}
