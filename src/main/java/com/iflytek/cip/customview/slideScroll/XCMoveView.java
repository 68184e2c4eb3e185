package com.iflytek.cip.customview.slideScroll;

public class XCMoveView extends android.widget.ImageView {
}
