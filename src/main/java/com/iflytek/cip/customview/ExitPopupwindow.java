package com.iflytek.cip.customview;

public class ExitPopupwindow extends android.widget.PopupWindow {
}
