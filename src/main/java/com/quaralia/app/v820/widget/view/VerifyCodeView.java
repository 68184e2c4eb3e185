package com.quaralia.app.v820.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The v8 login pages' verification code view: the same view as widget.verifycode.VerifyCodeView,
 * whose listener the pages hand in.
 */
public class VerifyCodeView extends com.quaralia.app.widget.verifycode.VerifyCodeView {

    public VerifyCodeView(Context context) {
        super(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
