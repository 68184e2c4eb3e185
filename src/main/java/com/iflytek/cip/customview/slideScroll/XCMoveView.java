package com.iflytek.cip.customview.slideScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.cip.R;

/** The floating back button of the web screens. */
public class XCMoveView extends ImageView {
    public XCMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.dot_selected);
    }
}
