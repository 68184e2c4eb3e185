package com.iflytek.cip.customview;

public class SelectPhotoPopupWindow extends android.widget.PopupWindow {
}
