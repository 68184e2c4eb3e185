package com.iflytek.cip.customview;

public class CachePopupwindow extends android.widget.PopupWindow {
}
